/*
 * JSON-mapped holder for an upload target: the URL, the key prefix, the access key id, the policy
 * and the signature. Each field is filled from the JSON key named in its annotation and read by
 * S3Uploader when it builds the form.
 */
package in.ubee.private_;

import in.ubee.models.util.JsonModel;
import in.ubee.models.util.JsonModel.JsonField;

public class UploadParams extends JsonModel {

    @JsonField(key = "url")
    private String url;

    @JsonField(key = "key")
    private String key;

    @JsonField(key = "aws_access_key_id")
    private String awsAccessKeyId;

    @JsonField(key = "policy")
    private String policy;

    @JsonField(key = "signature")
    private String signature;

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public String getAwsAccessKeyId() {
        return awsAccessKeyId;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAwsAccessKeyId(String awsAccessKeyId) {
        this.awsAccessKeyId = awsAccessKeyId;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Checks that the four credential and key fields are non-null. The URL is not among them, and
     * an empty key still counts as complete.
     */
    public boolean isComplete() {
        return awsAccessKeyId != null && key != null && policy != null && signature != null;
    }

}
