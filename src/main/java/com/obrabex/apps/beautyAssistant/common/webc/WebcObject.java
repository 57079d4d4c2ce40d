package com.obrabex.apps.beautyAssistant.common.webc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the typed values that are encoded to and decoded from JSON objects keyed by
 * "t", "n" and "p".
 */
public abstract class WebcObject {
    /**
     * Subclasses write these codes as decimal literals (1, 2, 3, 17, 18, 255), so a change here
     * must be made there too.
     */
    protected static final int TYPE_NULL    = 0xff;
    protected static final int TYPE_INTEGER = 0x01;
    protected static final int TYPE_STRING  = 0x02;
    protected static final int TYPE_BOOL    = 0x03;
    protected static final int TYPE_STRUCT  = 0x11;
    protected static final int TYPE_ARRAY   = 0x12;

    protected static final String PROTO_KEY_TYPE    = "t";
    protected static final String PROTO_KEY_NAME    = "n";
    protected static final String PROTO_KEY_PAYLOAD = "p";

    /**
     * Builds a value from its "t" code, and from "n" for structs, then fills it through
     * unserialize. Any failure, including the plain "bad protocol" Exception, reaches the caller
     * undeclared.
     */
    public static WebcObject smartObject(JSONObject json) {
        try {
            if (!json.has(PROTO_KEY_TYPE)) {
                throw new Exception("bad protocol");
            }

            String className = null;
            switch (json.getInt(PROTO_KEY_TYPE)) {
            case TYPE_NULL:
                className = "WebcNull";
                break;
            case TYPE_INTEGER:
                className = "WebcInteger";
                break;
            case TYPE_STRING:
                className = "WebcString";
                break;
            case TYPE_BOOL:
                className = "WebcBool";
                break;
            case TYPE_STRUCT:
                if (!json.has(PROTO_KEY_NAME)) {
                    throw new Exception("bad protocol");
                }
                // "article_list_data" becomes "WebcStructArticleListData"
                className = "WebcStruct";
                // Characters other than a-z, 0-9 and underscore are skipped, so
                // "article.list.data" maps to the same class as "article_list_data".
                Matcher m = Pattern.compile("_?([a-z0-9]+)")
                    .matcher(json.getString(PROTO_KEY_NAME));
                while (m.find()) {
                    className += m.group(1).substring(0, 1).toUpperCase()
                        + m.group(1).substring(1);
                }
                break;
            case TYPE_ARRAY:
                className = "WebcArray";
                break;
            default:
                throw new Exception("bad protocol");
            }

            // This needs a class named WebcObject$<className> (WebcObject$WebcStruct$<className>
            // for a struct) in this package with a public no-argument constructor.
            Class<?> klass = Class.forName(WebcObject.class.getName()
                + (json.getInt(PROTO_KEY_TYPE) == TYPE_STRUCT ? "$WebcStruct$" : "$") + className);
            WebcObject o = (WebcObject) klass.newInstance();
            o.unserialize(json);
            return o;
        } catch (Throwable e) { throw rethrow(e); }
    }

    /**
     * Drops a leading "Webc" and one capitalized word, then joins the remaining capitalized words
     * in lower case with dots: a simple name "WebcStructArticleListData" gives
     * "article.list.data".
     */
    protected String getName() {
        String name = "";
        Matcher m = Pattern.compile("([A-Z][a-z0-9]*)")
            .matcher(getClass().getSimpleName()
                .replaceFirst("^Webc[A-Z][a-z0-9]+", ""));

        while (m.find()) {
            if (name.length() > 0) {
                name += '.';
            }
            name += m.group(1).toLowerCase();
        }
        return name;
    }

    public abstract JSONObject serialize()
        throws IllegalAccessException, JSONException;
    public abstract void unserialize(JSONObject json);

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
