package unnamed;

import android.util.Log;

import java.util.Map;

@ht3(d1={"\u0000<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010$\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u0000 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\bH\u0002J3\u0010\n\u001a\u00020\u00042\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0014\u0010\r\u001a\u0010\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\b\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0096\u0002J\n\u0010\u0011\u001a\u0004\u0018\u00010\bH\u0016J\b\u0010\u0012\u001a\u00020\u0013H\u0016J\b\u0010\u0014\u001a\u00020\bH\u0016\u00a8\u0006\u0016"}, d2={"Lorg/readium/r2/streamer/server/handler/CSSHandler;", "Lorg/nanohttpd/router/RouterNanoHTTPD$DefaultHandler;", "()V", "createResponse", "Lorg/nanohttpd/protocols/http/response/Response;", "status", "Lorg/nanohttpd/protocols/http/response/Status;", "mimeType", "", "message", "get", "uriResource", "Lorg/nanohttpd/router/RouterNanoHTTPD$UriResource;", "urlParams", "", "session", "Lorg/nanohttpd/protocols/http/IHTTPSession;", "getMimeType", "getStatus", "Lorg/nanohttpd/protocols/http/response/IStatus;", "getText", "Companion", "r2-streamer-kotlin_devFolioReaderRelease"})
public final class CSSHandler
extends RouterNanoHTTPD.DefaultHandler {
    public static final String TAG;

    static {
        new Companion(null);
        String string = CSSHandler.class.getSimpleName();
        Intrinsics.a((Object) string, "CSSHandler::class.java.simpleName");
        TAG = string;
    }

    public final Response createResponse(Status status, String mimeType, String message) {
        Response response = Response.newFixedLengthResponse(status, mimeType, message);
        response.a("Accept-Ranges", "bytes");
        Intrinsics.a(response, "response");
        return response;
    }

    @Override
    public Response get(RouterNanoHTTPD.UriResource uriResource, Map<String, String> urlParams, IHTTPSession session) {
        if (session == null) {
            Intrinsics.a();
            throw null;
        }
        l35 method = session.getMethod();
        String uri = session.b();
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Method: ");
        stringBuilder.append(method);
        stringBuilder.append(", Uri: ");
        stringBuilder.append(uri);
        Log.v(tag, stringBuilder.toString());
        try {
            Intrinsics.a((Object) uri, "uri");
            // the requested file name is everything after the last '/'
            String fileName = uri.substring(ts4.b(uri, '/', 0, false, 6, null) + 1, uri.length());
            Intrinsics.a((Object) fileName, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            if (uriResource != null) {
                p65 resources = uriResource.a(p65.class);
                return this.createResponse(Status.OK, "text/css", resources.a(fileName));
            }
            Intrinsics.a();
        }
        catch (Exception exception) {
            Log.e(TAG, "Exception in get", exception);
            Response response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, getMimeType(), getText());
            Intrinsics.a(response, "newFixedLengthResponse(S\u2026eStatus.FAILURE_RESPONSE)");
            return response;
        }
        throw null;
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public IStatus getStatus() {
        return Status.OK;
    }

    @Override
    public String getText() {
        return "{\"success\":false}";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(jx3 marker) {
            this();
        }
    }

}
