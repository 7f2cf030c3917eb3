/*
 * Holds a request type and a url that is changed in place: get and post give types 0 and 1, format
 * fills String.format placeholders, and addParam gathers query parameters that flatten writes back
 * into the url. Each mutator returns this so calls chain.
 */
package in.ubee.private_;

/**
 * Rest api helper class
 *
 */
public class Endpoint {
    private final int type;
    private String url;
    private QueryBuilder query;

    public Endpoint(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public Endpoint(Endpoint current) {
        this.type = current.type;
        this.url = current.url;
    }

    public static final Endpoint get(String url) {
        return new Endpoint(0, url);
    }

    public static final Endpoint post(String url) {
        return new Endpoint(1, url);
    }

    public int getType() {
        return type;
    }

    public String getValue() { return url; }

    public Endpoint format(Object ... args) {
        url = String.format(url, args);
        return this;
    }

    public Endpoint flatten() {
        url = getQuery().toString();
        return this;
    }

    public Endpoint addParam(String params, Object value) {
        getQuery().addParam(params, value);
        return this;
    }

    /**
     * The builder copies the url at its first use, so a format call after addParam is lost when
     * flatten overwrites the url.
     */
    private QueryBuilder getQuery() {
        if (query == null) {
            query = new QueryBuilder(url);
        }
        return query;
    }
}
