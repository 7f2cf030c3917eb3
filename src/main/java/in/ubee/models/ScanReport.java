/*
 * Collects one Wi-Fi scan, with an optional location fix and timestamps, for sending. It can be
 * output as a JsonModel whose annotated fields map to JSON keys, or as a protocol message built by
 * toProto. Callers fill it through the setters, setFromLocation and replaceMeasures, and hasData
 * tells whether there is anything to send. Equality and hashing look only at the in and out
 * timestamps, so two reports with the same timestamps are equal whatever their measures.
 */
package in.ubee.models;

import android.location.Location;
import android.net.wifi.ScanResult;

import in.ubee.models.util.JsonModel.JsonField;
import in.ubee.models.util.JsonModel;
import in.ubee.private_.AccessPoint;
import in.ubee.private_.Platform;
import in.ubee.private_.ScanData;
import in.ubee.private_.ScanData.ReportProtoBuilder;
import in.ubee.private_.ScanResult2;
import in.ubee.private_.SessionInfo;
import in.ubee.private_.SessionInfo.ClientInfoProtoBuilder;
import in.ubee.private_.Vector2;
import in.ubee.private_.WifiAp;

import java.util.ArrayList;
import java.util.List;

public class ScanReport extends JsonModel
{
  @JsonField(key = "ad_id")
  private String adId;

  /**
   * Fixed to android in the constructor.
   */
  @JsonField(key = "os_type")
  private final String osType;

  /**
   * The location fields are boxed so that null means absent; hasLocation needs all three to be
   * non-null.
   */
  @JsonField(key = "lat")
  private Double latitude;

  @JsonField(key = "lng")
  private Double longitude;

  @JsonField(key = "accuracy")
  private Float accuracy;

  @JsonField(key = "app_id")
  private String appId;

  @JsonField(key = "in_ts")
  private long inTimestamp;

  @JsonField(key = "out_ts")
  private long outTimestamp;

  /**
   * Starts as an empty list; replaceMeasures refills this same list rather than replacing it.
   */
  @JsonField(key = "measures")
  private List<WifiAp> measures = new ArrayList<WifiAp>();
  /**
   * Has no JsonField annotation, so only toProto carries it, as the magnetometer field. It is null
   * by default, and toProto then leaves it out.
   */
  private Vector2 extraInfo;

  public ScanReport()
  {
    osType = "android";
  }

  public String getAppId()
  {
    return appId;
  }

  public void setAppId(String appId)
  {
    this.appId = appId;
  }

  public Double getLongitude()
  {
    return longitude;
  }

  public void setLongitude(Double longitude)
  {
    this.longitude = longitude;
  }

  public List<WifiAp> getMeasures()
  {
    return measures;
  }

  /**
   * Converts each ScanResult into a WifiAp. An empty list leaves no measures, and a null list
   * throws NullPointerException after the old measures have already been cleared.
   */
  public void replaceMeasures(List<ScanResult> scanResult)
  {
    measures.clear();
    for (ScanResult ap : scanResult)
      measures.add(new WifiAp(ap));
  }

  public Double getLatitude()
  {
    return latitude;
  }

  public void setLatitude(Double latitude)
  {
    this.latitude = latitude;
  }

  public long getInTimestamp()
  {
    return inTimestamp;
  }

  /**
   * The Long argument is unboxed, so passing null throws NullPointerException.
   */
  public void setInTimestamp(Long inTimestamp)
  {
    this.inTimestamp = inTimestamp;
  }

  public long getOutTimestamp()
  {
    return outTimestamp;
  }

  public void setOutTimestamp(Long outTimestamp)
  {
    this.outTimestamp = outTimestamp;
  }

  public Float getAccuracy()
  {
    return accuracy;
  }

  public void setAccuracy(Float accuracy)
  {
    this.accuracy = accuracy;
  }

  public boolean hasMeasures()
  {
    return getMeasures() != null && getMeasures().size() > 0;
  }

  public boolean hasLocation()
  {
    return latitude != null && longitude != null && accuracy != null;
  }

  public boolean hasData()
  {
    return hasMeasures() || hasLocation();
  }

  public void setFromLocation(Location location)
  {
    // After this call all three location fields are non-null, so hasLocation returns true. The
    // location must not be null.
    setLatitude(location.getLatitude());
    setLongitude(location.getLongitude());
    setAccuracy(location.getAccuracy());
  }

  public ScanData toProto()
  {
    final ReportProtoBuilder bld = ScanData.newBuilder();
    final ClientInfoProtoBuilder clientInfoBuilder =
        SessionInfo.newBuilder().setOsType(Platform.ANDROID);
    if (getAppId() != null)
      clientInfoBuilder.setAppId(getAppId());
    if (getAdId() != null)
      clientInfoBuilder.setAdvertisingId(getAdId());
    bld.setUserData(clientInfoBuilder.build());

    // Latitude and longitude are narrowed to float, which near 23 degrees keeps steps of about
    // 2e-6 degrees. Accuracy is not copied into the proto.
    if (getLatitude() != null && getLongitude() != null)
      bld.setLatitude(getLatitude().floatValue()).setLongitude(getLongitude().floatValue());
    bld.setIndoorTimestamp(getInTimestamp());
    // The out timestamp is sent as a string, while the in timestamp is sent as a number.
    bld.setOutdoorTimestamp(String.valueOf(getOutTimestamp()));
    // Each measure becomes one entry holding only its BSSID and signal level.
    for (WifiAp ap : getMeasures())
      bld.addApMeasure(ScanResult2.newBuilder()
          .setAccessPoint(AccessPoint.newBuilder().setBssid(ap.getBssid()).build())
          .setLevel(ap.getLevel()).build());
    if (getExtraInfo() != null)
      bld.setMagnetometer(getExtraInfo());

    return bld.build();
  }

  public Vector2 getExtraInfo()
  {
    return extraInfo;
  }

  public String getAdId()
  {
    return adId;
  }

  public void setAdId(String adId)
  {
    this.adId = adId;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // Each long is folded into an int by XOR-ing its high and low 32 bits.
    result = prime * result + (int) (inTimestamp ^ (inTimestamp >>> 32));
    result = prime * result + (int) (outTimestamp ^ (outTimestamp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ScanReport other = (ScanReport) obj;
    if (inTimestamp != other.inTimestamp) return false;
    if (outTimestamp != other.outTimestamp) return false;
    return true;
  }

}
