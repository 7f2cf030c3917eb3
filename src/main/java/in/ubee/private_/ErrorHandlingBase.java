/*
 * Base for components that send exceptions to an ErrorHandlerManager chosen by the subclass and
 * share one ApiRequester built with this object.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.resources.exception.ErrorHandlerManager;

public abstract class ErrorHandlingBase {

    private final ErrorHandlerManager errorHandler;

    private final ApiRequester helper;

    private final String packageName;

    public ErrorHandlingBase(Context context) {
        NetworkUtils2.setContext(context);
        // createErrorHandler runs inside this constructor, before subclass field initializers, so
        // implementations must not rely on their own fields.
        errorHandler = createErrorHandler();
        helper = new ApiRequester(context, this);
        StorageDirs.getInstance(context);
        packageName = context.getPackageName();
    }

    public abstract String getTag();

    public void handleException(Exception e) {
        errorHandler.handle(e);
    }

    protected abstract ErrorHandlerManager createErrorHandler();

    protected ApiRequester getHelper() {
        return helper;
    }

}
