/*
 * The start command (`mvn -B test -Dtest=Start`): the host's part and no more. Starts the
 * stand-in server, lets Robolectric create the application and the launcher activity the manifest
 * names, runs the main looper until the screen settles, prints what the screen shows and saves a
 * screenshot of the window to target/start.png.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StandInServer server = Host.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Host.abrir((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).get();
        View janela = activity.getWindow().getDecorView();
        esperarAssentar(janela, server);

        System.out.println("==== " + activity.getClass().getName() + " ====");
        for (String texto : Host.textos(janela, true)) {
            System.out.println(texto);
        }
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            System.out.println("==== dialog ====");
            for (String texto : Host.textos(dialogo.getWindow().getDecorView(), true)) {
                System.out.println(texto);
            }
        }
        File png = new File("target/start.png");
        Bitmap bitmap = Bitmap.createBitmap(janela.getWidth(), janela.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        janela.draw(canvas);
        if (dialogo != null && dialogo.isShowing()) {
            // the dialog's own window, dimming the screen behind it, as Android shows it
            View decor = dialogo.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((janela.getWidth() - decor.getWidth()) / 2f, (janela.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        OutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("==== screenshot: " + png.getAbsolutePath() + " ====");
    }

    /**
     * Runs the looper until what the window shows (texts and images) and what the server was
     * asked stay the same for 5 s, at most about a minute.
     */
    private static void esperarAssentar(View janela, StandInServer server) throws Exception {
        String antes = "";
        for (int i = 0, iguais = 0; i < 3000 && iguais < 250; i++) {
            // the clock goes with real time, as on a device (animations, fades, timers)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String agora = Host.textos(janela, true) + "|" + imagens(janela, new StringBuilder()) + "|" + server.pedidos.size();
            iguais = agora.equals(antes) ? iguais + 1 : 0;
            antes = agora;
            Thread.sleep(20);
        }
    }

    private static String imagens(View view, StringBuilder s) {
        if (view instanceof android.widget.ImageView && view.isShown()) {
            s.append(((android.widget.ImageView) view).getDrawable()).append(',');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imagens(((ViewGroup) view).getChildAt(i), s);
            }
        }
        return s.toString();
    }
}
