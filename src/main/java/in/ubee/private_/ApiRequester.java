package in.ubee.private_;

import android.content.Context;

import in.ubee.communication.exception.RawDataCorruptedMD5CheckFailedExcetion;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.HeaderGroup;
import org.json.JSONObject;

/**
 * Wrapper for the ApiRequests. This will request API calls and catch the exceptions.
 * The exceptions are passed to the given error handler.
 */
public final class ApiRequester {

    /**
     * Every request method hands any exception to errorHandler and returns null, so a null result
     * means the error has already been reported.
     */
    private final ErrorHandlingBase errorHandler;
    private final CacheManager2 cache;

    public ApiRequester(Context context, ErrorHandlingBase errorHandler) {
        this.errorHandler = errorHandler;
        this.cache = CacheManager2.getInstance(context);
    }

    public void setCacheSize(long maxSize) {
        cache.trim(maxSize);
    }

    /**
     * @param endpoint
     * @return a json object or null in case of error
     */
    public JSONObject requestJson(Endpoint endpoint) {
        JSONObject json;
        try {
            json = ApiRequests.fetchJson(endpoint);
        } catch (Exception e) {
            errorHandler.handleException(e);
            json = null;
        }
        return json;
    }

    /**
     * @param endpoint
     * @return a json object or null in case of error
     */
    public JSONObject requestJson(Endpoint endpoint, String params) {
        JSONObject json;
        try {
            json = ApiRequests.fetchJsonAt(endpoint, params);
        } catch (Exception e) {
            errorHandler.handleException(e);
            json = null;
        }
        return json;
    }

    /**
     *
     * @param endpoint The end point
     * @param body
     * @return a json object or null in case of error
     */
    public JSONObject post(Endpoint endpoint, HttpEntity body) {
        JSONObject json;
        try {
            json = ApiRequests.postEntityJson(endpoint, body);
        } catch (Exception e) {
            errorHandler.handleException(e);
            json = null;
        }
        return json;
    }

    /**
     * Exceptions during the request will be handled and redirected to the
     * ErrorHandling. In case of an error
     * <code>null</code> will be returned.
     *
     * @return a json object or null in case of error
     */
    public JSONObject requestToken(final String client, final String token, String params) {
        JSONObject json;
        try {
            json = ApiRequests.fetchJsonWithKey(client, token, params);
        } catch (Exception e) {
            errorHandler.handleException(e);
            json = null;
        }
        return json;
    }

    /**
     * @param url
     * @param header
     * @param cache   if true, get the data from the cache
     * @return the stream or null in case of error
     */
    public InputStream requestStream(String url, HeaderGroup header, boolean cache) {
        // With no cacheKey, the cache entry name is derived from the url alone via
        // concatIfNotNull.
        return fetchStream(url, null, header, cache, null, false);
    }

    /**
     * Always reads from the cache first, using the given cache key.
     */
    public InputStream requestStream(String url, HeaderGroup header, String cacheKey) {
        // cacheKey replaces the url-derived name, so different urls given the same key share one
        // cache entry.
        return fetchStream(url, null, header, true, cacheKey, false);
    }

    private InputStream fetchStream(String url, String key, HeaderGroup msgHeaders, boolean isCacheable, String cacheKey,
                                    boolean isDetectMd5) {
        HttpResponse postResponse;
        String streamName;
        InputStream stream = null;
        RequestLogger logger = new RequestLogger(url, key);
        // The same name is used both to look up and to store the cached stream.
        streamName = cacheKey != null ? cacheKey : CacheManager2.concatIfNotNull(url, key);

        if(isCacheable) {
            stream = cache.getStream(streamName);
        }
        // On a cache hit, no network request is made and the MD5 check is skipped.
        if (stream == null) {
            try {
                // When a key is given, fetchResponse is used and msgHeaders are not sent.
                postResponse = key != null ? ApiRequests.fetchResponse(url, key) :
                        ApiRequests.getResponse(url, msgHeaders);
                logger.logReturn(false);
                stream = postResponse.getEntity().getContent();
                if (isDetectMd5) {
                  // The expected MD5 is taken from the attachment filename in Content-Disposition.
                  // If there is no filename, md5 is null and the check fails.
                  String md5 = ContentDispositionParser.getAttachmentFilename(postResponse);
                    try {
                        stream = Md5Utils.verifyMd5(md5, stream);
                    } catch (Md5MismatchException e) {
                        // The wrapped exception is caught just below, handed to errorHandler, and
                        // null is returned.
                        throw new RawDataCorruptedMD5CheckFailedExcetion(e.getMessage());
                    }
                }
                // The stream returned by putStream replaces the response stream and is the one the
                // caller reads.
                stream = cache.putStream(streamName, stream);
            } catch (Exception e) {
                errorHandler.handleException(e);
                return null;
            }
        } else {
           logger.logReturn(true);
        }
        return stream;
    }

}
