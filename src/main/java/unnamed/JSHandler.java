package unnamed;

import android.util.Log;

import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.IStatus;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;
import org.nanohttpd.router.RouterNanoHTTPD;

@Metadata(d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\bH\u0002J3\u0010\n\u001a\u00020\u00042\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0014\u0010\r\u001a\u0010\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\b\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0096\u0002J\n\u0010\u0011\u001a\u0004\u0018\u00010\bH\u0016J\b\u0010\u0012\u001a\u00020\u0013H\u0016J\b\u0010\u0014\u001a\u00020\bH\u0016\u00a8\u0006\u0016", d2 = {"Lorg/readium/r2/streamer/server/handler/JSHandler;",
        "Lorg/nanohttpd/router/RouterNanoHTTPD$DefaultHandler;", "()V", "createResponse",
        "Lorg/nanohttpd/protocols/http/response/Response;", "status", "Lorg/nanohttpd/protocols/http/response/Status;",
        "mimeType", "", "message", "get", "uriResource", "Lorg/nanohttpd/router/RouterNanoHTTPD$UriResource;",
        "urlParams", "", "session", "Lorg/nanohttpd/protocols/http/IHTTPSession;", "getMimeType", "getStatus",
        "Lorg/nanohttpd/protocols/http/response/IStatus;", "getText", "Companion",
        "r2-streamer-kotlin_devFolioReaderRelease"})
public final class JSHandler extends RouterNanoHTTPD.DefaultHandler {
    public static final String TAG;

    static {
        new Companion(null);
        TAG = JSHandler.class.getSimpleName();
    }
    
    public final Response createResponse(Status status, String mimeType, String message) {
        Response response = Response.newFixedLengthResponse(status, mimeType, message);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }
    
    @Override
    public String getMimeType() {
        return null;
    }
    
    @Override
    public String getText() {
        return "{\"success\":false}";
    }
    
    @Override
    public IStatus getStatus() {
        return Status.OK;
    }
    
    @Override
    public Response get(RouterNanoHTTPD.UriResource uriResource, Map<String, String> urlParams, IHTTPSession session) {
        Method method = session.getMethod();
        String uri = session.getUri();
        Log.v(TAG, "Method: " + method + ", Uri: " + uri);
        try {
            // the requested file is the last path segment of the uri
            String fileName = uri.substring(uri.lastIndexOf('/') + 1, uri.length());
            Resources resources = uriResource.initParameter(Resources.class);
            return createResponse(Status.OK, "text/javascript", resources.get(fileName));
        } catch (Exception e) {
            Log.e(TAG, "Exception in get", e);
            return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, getMimeType(), "{\"success\":false}");
        }
    }
    
    public JSHandler() {
        super();
    }
    
    public static final class Companion {
        
        public Companion() {
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
