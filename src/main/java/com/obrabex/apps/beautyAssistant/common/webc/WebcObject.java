/*
 * Converts between a small tagged JSON wire format and typed Java value objects. Each encoded
 * value is a JSON object whose "t" key holds a type code and "p" holds the payload; structs also
 * carry a dotted name under "n". serialize builds that shape, and unserialize fills an existing
 * instance from it. Decoding a value of unknown type starts at smartObject, which reads "t" (and
 * "n"), loads the matching nested class by reflection, creates it and passes it the JSON; arrays
 * go back through smartObject for every element. Struct fields are found by reflection, and
 * decoding errors are rethrown unchanged, checked ones included, without being declared.
 */
package com.obrabex.apps.beautyAssistant.common.webc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every wire value: subclasses supply serialize and unserialize, and the static factory
 * picks a subclass from the type code.
 */
public abstract class WebcObject {
    /**
     * Type codes written under "t". The JSON carries them as plain ints, so null is 255, struct is
     * 17 and array is 18. smartObject switches on these values, so a new code also needs a case
     * there.
     */
    protected static final int TYPE_NULL    = 0xff;
    protected static final int TYPE_INTEGER = 0x01;
    protected static final int TYPE_STRING  = 0x02;
    protected static final int TYPE_BOOL    = 0x03;
    protected static final int TYPE_STRUCT  = 0x11;
    protected static final int TYPE_ARRAY   = 0x12;

    /**
     * Keys of every encoded object. The nested classes write and check the same literal strings
     * rather than these constants, so renaming a key means changing both.
     */
    protected static final String PROTO_KEY_TYPE    = "t";
    protected static final String PROTO_KEY_NAME    = "n";
    protected static final String PROTO_KEY_PAYLOAD = "p";

    /**
     * Decodes a value without knowing its type in advance and returns a fully populated instance.
     * A missing "t", a struct without "n" or an unknown code throws an Exception with "bad
     * protocol". A "t" that getInt cannot read gives a JSONException. A struct name with no
     * matching nested class gives a ClassNotFoundException. All of these reach the caller
     * unchanged, though none is declared.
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
                // The struct code alone does not pick a class; the name does, so a struct without
                // one is a protocol error.
                if (!json.has(PROTO_KEY_NAME)) {
                    throw new Exception("bad protocol");
                }
                // "article_list_data" becomes "WebcStructArticleListData"
                className = "WebcStruct";
                // Each run of lowercase letters or digits, with an optional leading underscore,
                // becomes one word. find skips any other character, such as a dot or an uppercase
                // letter, so "article.list.data", the form getName writes, maps to the same class
                // as "article_list_data".
                Matcher m = Pattern.compile("_?([a-z0-9]+)")
                    .matcher(json.getString(PROTO_KEY_NAME));
                while (m.find()) {
                    // Only the first character is uppercased: "list" becomes "List", and a word
                    // starting with a digit stays as it is.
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
            // newInstance runs the public no-argument constructor, and for a struct that also runs
            // the field initializers. Each field therefore already holds an object that
            // unserialize can fill in place.
            WebcObject o = (WebcObject) klass.newInstance();
            // Checking the payload is left to the chosen subclass; its exceptions reach the catch
            // below unchanged.
            o.unserialize(json);
            return o;
        } catch (Throwable e) { throw rethrow(e); }
    }

    /**
     * Derives the struct name written under "n" from the simple class name. A leading "Webc" plus
     * one capitalised word is dropped, then each remaining capitalised word is lowercased and
     * joined with dots. WebcStructArticleListData gives "article.list.data", which smartObject
     * maps back to the same class. The scalar and array classes, and WebcStruct itself, give an
     * empty string.
     */
    protected String getName() {
        String name = "";
        // A capital not followed by lowercase letters or digits forms a word of its own, so class
        // names need one capital per word for the name to map back to the same class.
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

    /**
     * Returns a new JSON object in the wire shape. Only structs read fields by reflection, which
     * is where IllegalAccessException can come from.
     */
    public abstract JSONObject serialize()
        throws IllegalAccessException, JSONException;
    /**
     * Fills this instance from an encoded object. The subclasses that read a payload first check
     * "t" and "p".
     */
    public abstract void unserialize(JSONObject json);

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves as it is. Callers
        // write throw rethrow(e), which lets the compiler infer an unchecked T and treat the call
        // as ending the method.
        throw (T) thrown;
    }

    /**
     * Has no payload and encodes as "t" alone. Its unserialize accepts any object without checking
     * the type code.
     */
    public static class WebcNull extends WebcObject {
        @Override
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("t", TYPE_NULL);
            return json;
        }
        @Override
        public void unserialize(JSONObject json) {}
    }

    public static class WebcInteger extends WebcObject {

        private int _val = 0;

        public int get() {
            return _val;
        }

        @Override
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("t", TYPE_INTEGER);
            json.put("p", _val);
            return json;
        }

        /**
         * Returns this so calls can be chained: new WebcInteger().set(5).serialize() gives "t" 1
         * and "p" 5.
         */
        public WebcInteger set(int val) {
            _val = val;
            return this;
        }

        @Override
        public void unserialize(JSONObject json) {
            try {
                // All checks run before any state changes, so a mismatched object leaves the
                // previous value in place.
                if (!json.has("t") || json.getInt("t") != TYPE_INTEGER || !json.has("p")) {
                    throw new Exception("unserialize failed, protocol mismatch");
                }

                _val = json.getInt("p");
            } catch (Throwable e) { throw rethrow(e); }
        }

        // Rethrows any throwable unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static class WebcString extends WebcObject {

        private String _val = "";

        public String get() {
            return _val;
        }

        @Override
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("t", TYPE_STRING);
            json.put("p", _val);
            return json;
        }

        public WebcString set(String value) {
            _val = value;
            return this;
        }

        @Override
        public void unserialize(JSONObject json) {
            try {
                // Same guard as the integer: code 2 and a payload must both be present before _val
                // is touched.
                if (!json.has("t") || json.getInt("t") != TYPE_STRING || !json.has("p")) {
                    throw new Exception("unserialize failed, protocol mismatch");
                }

                _val = json.getString("p");
            } catch (Throwable e) { throw rethrow(e); }
        }

        // Rethrows any throwable unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static class WebcBool extends WebcObject {

        /**
         * A boxed Boolean that starts as false; set stores whatever it is given.
         */
        private Boolean _val = false;

        public Boolean get() {
            return _val;
        }

        @Override
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("t", TYPE_BOOL);
            json.put("p", _val);
            return json;
        }

        public WebcBool set(Boolean value) {
            _val = value;
            return this;
        }

        @Override
        public void unserialize(JSONObject json) {
            try {
                // Needs code 3 and a payload; on failure the previous value stays.
                if (!json.has("t") || json.getInt("t") != TYPE_BOOL || !json.has("p")) {
                    throw new Exception("unserialize failed, protocol mismatch");
                }
                _val = json.getBoolean("p");
            } catch (Throwable e) { throw rethrow(e); }
        }

        // Rethrows any throwable unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * An ordered list of values of any WebcObject type; an array may mix types.
     */
    public static class WebcArray extends WebcObject {

        /**
         * A raw list. Elements come from addObject or unserialize and are cast back to WebcObject
         * only when serializing.
         */
        private ArrayList _objects = new ArrayList<WebcObject>();

        public void addObject(WebcObject o) {
            _objects.add(o);
        }

        /**
         * Returns the backing list itself, so a caller that adds or removes elements changes what
         * serialize writes.
         */
        public ArrayList getObjects() {
            return _objects;
        }

        @Override
        public JSONObject serialize() throws IllegalAccessException, JSONException {
            JSONArray jsonArray = new JSONArray();
            // Each element serializes itself, so nested arrays and structs recurse to any depth.
            for (WebcObject o : (ArrayList<WebcObject>) _objects) {
                jsonArray.put(o.serialize());
            }

            JSONObject json = new JSONObject();
            json.put("t", TYPE_ARRAY);
            json.put("p", jsonArray);
            return json;
        }

        @Override
        public void unserialize(JSONObject json) {
            try {
                if (!json.has("t") || json.getInt("t") != TYPE_ARRAY || !json.has("p")) {
                    throw new Exception("unserialize failed, protocol mismatch");
                }

                // Each element goes through smartObject, so it carries its own type code, and a
                // struct element carries its own name. Decoded elements are appended to whatever
                // the list already holds; a newly created array starts empty. If an element fails,
                // the loop stops, and the elements decoded before it stay in the list.
                JSONArray jsonArray = json.getJSONArray("p");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    WebcObject o = WebcObject.smartObject(jsonArray.getJSONObject(i));
                    _objects.add(o);
                }
            } catch (Throwable e) { throw rethrow(e); }
        }

        // Rethrows any throwable unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Base for named records. Each subclass declares public fields of WebcObject types, and
     * serialize and unserialize walk those fields by reflection, using each field name as the JSON
     * key.
     */
    public static class WebcStruct extends WebcObject {

        @Override
        public JSONObject serialize() throws IllegalAccessException, JSONException {
            JSONObject jsonStruct = new JSONObject();
            // getDeclaredFields returns only fields of the runtime class, not inherited ones, so a
            // struct encodes only the fields its own class declares. Fields that are null or not a
            // WebcObject are left out.
            for (Field f : getClass().getDeclaredFields()) {
                Object o = f.get(this);
                if (o instanceof WebcObject) {
                    // The JSON key is the Java field name exactly as declared, so renaming a field
                    // changes the wire format.
                    jsonStruct.put(f.getName(), ((WebcObject) o).serialize());
                }
            }

            JSONObject json = new JSONObject();
            // The dotted name from getName, for example "user.entry.response.data", lets
            // smartObject find this class again when decoding.
            json.put("n", getName());
            json.put("t", TYPE_STRUCT);
            json.put("p", jsonStruct);
            return json;
        }

        @Override
        public void unserialize(JSONObject json) {
            try {
                // Unlike smartObject, this does not check "n"; the class has already been chosen
                // by the caller.
                if (!json.has("t") || json.getInt("t") != TYPE_STRUCT || !json.has("p")) {
                    throw new Exception("unserialize failed, protocol mismatch");
                }

                JSONObject jsonStruct = json.getJSONObject("p");
                // Each field is decoded in place by the object it already holds, so the field's
                // type decides how its payload is read, and a payload whose "t" differs throws the
                // protocol mismatch. Payload keys with no matching field are ignored. Null fields
                // and fields missing from the payload keep their current values, such as the
                // defaults set by their initializers.
                for (Field f : getClass().getDeclaredFields()) {
                    Object o = f.get(this);
                    if (o instanceof WebcObject && jsonStruct.has(f.getName())) {
                        ((WebcObject) o).unserialize(jsonStruct.getJSONObject(f.getName()));
                    }
                }
            } catch (Throwable e) { throw rethrow(e); }
        }

        // Rethrows any throwable unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Encodes under the name "account.phone.request". The field initializers matter:
         * unserialize fills only fields that already hold an object, so a field left null here
         * would never be decoded.
         */
        public static class WebcStructAccountPhoneRequest extends WebcStruct {
            public WebcString phone = new WebcString();
            public WebcInteger code = new WebcInteger();
            public WebcString nickname = new WebcString();
            public WebcString password = new WebcString();
            public WebcString avatar = new WebcString();
            public WebcString deviceid = new WebcString();
        }

        public static class WebcStructAccountPhoneResponse extends WebcStruct {
            public WebcString userid = new WebcString();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructArticleDetailContent extends WebcStruct {
            public WebcInteger type = new WebcInteger();
            public WebcString link = new WebcString();
            public WebcInteger linktype = new WebcInteger();
            public WebcString detail = new WebcString();
            public WebcString ratio = new WebcString();
        }

        public static class WebcStructArticleDetailRequest extends WebcStruct {
            public WebcString id = new WebcString();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructArticleDetailResponse extends WebcStruct {
            /**
             * A struct field nests another struct, which serialize and unserialize handle
             * recursively. On decoding, the object under "data" must itself have "t" 17.
             */
            public WebcStructArticleDetailResponseData data = new WebcStructArticleDetailResponseData();
        }

        public static class WebcStructArticleDetailResponseData extends WebcStruct {
            public WebcString title = new WebcString();
            public WebcInteger read = new WebcInteger();
            public WebcString shareimg = new WebcString();
            public WebcString from = new WebcString();
            public WebcString fromurl = new WebcString();
            public WebcInteger urltype = new WebcInteger();
            public WebcString category = new WebcString();
            /**
             * Elements are decoded by smartObject from their own type codes, so the JSON, not this
             * declaration, decides their classes.
             */
            public WebcArray content = new WebcArray();
            public WebcBool iscollect = new WebcBool();
        }

        public static class WebcStructArticleListData extends WebcStruct {
            public WebcString id = new WebcString();
            public WebcInteger ispin = new WebcInteger();
            public WebcInteger read = new WebcInteger();
            public WebcString img = new WebcString();
            public WebcString title = new WebcString();
            public WebcString desc = new WebcString();
            public WebcInteger label = new WebcInteger();
            public WebcString category = new WebcString();
            public WebcInteger type = new WebcInteger();
        }

        public static class WebcStructArticleListRequest extends WebcStruct {
            public WebcInteger track = new WebcInteger();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructArticleListResponse extends WebcStruct {
            /**
             * Entries in data are typed by their own "t" and "n", so getObjects yields raw entries
             * whose classes depend on the incoming JSON.
             */
            public WebcArray data = new WebcArray();
            public WebcInteger track = new WebcInteger();
        }

        public static class WebcStructCaptchaLoginQuickRequest extends WebcStruct {
            public WebcString phone = new WebcString();
        }

        public static class WebcStructCaptchaLoginQuickResponse extends WebcStruct {
            public WebcBool isphoneexist = new WebcBool();
        }

        public static class WebcStructCaptchaRegisterPhoneRequest extends WebcStruct {
            public WebcString phone = new WebcString();
        }

        public static class WebcStructCaptchaRegisterPhoneResponse extends WebcStruct {
            public WebcBool isphoneexist = new WebcBool();
        }

        public static class WebcStructCaptchaValidatePhoneRequest extends WebcStruct {
            public WebcString phone = new WebcString();
            public WebcInteger code = new WebcInteger();
        }

        public static class WebcStructCollectAddRequest extends WebcStruct {
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
            public WebcString id = new WebcString();
        }

        public static class WebcStructCollectData extends WebcStruct {
            public WebcString id = new WebcString();
            public WebcString img = new WebcString();
            public WebcString title = new WebcString();
            public WebcInteger read = new WebcInteger();
        }

        public static class WebcStructCollectDelRequest extends WebcStruct {
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
            public WebcString id = new WebcString();
        }

        public static class WebcStructCollectListRequest extends WebcStruct {
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
            public WebcString beforeid = new WebcString();
        }

        public static class WebcStructCollectListResponse extends WebcStruct {
            public WebcArray data = new WebcArray();
        }

        public static class WebcStructConfigLatestRequest extends WebcStruct {
            public WebcString channel = new WebcString();
            public WebcString ver = new WebcString();
        }

        public static class WebcStructConfigLatestResponse extends WebcStruct {
            public WebcBool adalliance = new WebcBool();
            public WebcBool appwall = new WebcBool();
            /**
             * Two nested structs sit beside plain booleans, and each is encoded as its own tagged
             * object inside this payload.
             */
            public WebcStructConfigLatestResponseVersion version = new WebcStructConfigLatestResponseVersion();
            public WebcStructConfigLatestResponseApprecommend apprecommend = new WebcStructConfigLatestResponseApprecommend();
        }

        public static class WebcStructConfigLatestResponseApprecommend extends WebcStruct {
            public WebcBool isexist = new WebcBool();
            public WebcString title = new WebcString();
            public WebcString apkname = new WebcString();
            public WebcString content = new WebcString();
            public WebcString link = new WebcString();
        }

        public static class WebcStructConfigLatestResponseVersion extends WebcStruct {
            public WebcString date = new WebcString();
            public WebcString download = new WebcString();
            public WebcString ver = new WebcString();
            public WebcString vername = new WebcString();
            public WebcString lowest = new WebcString();
            public WebcString size = new WebcString();
            public WebcString updates = new WebcString();
        }

        public static class WebcStructLoginPhoneRequest extends WebcStruct {
            public WebcString phone = new WebcString();
            public WebcString password = new WebcString();
            public WebcString deviceid = new WebcString();
        }

        public static class WebcStructLoginPhoneResponse extends WebcStruct {
            public WebcString userid = new WebcString();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructLoginQuickRequest extends WebcStruct {
            public WebcString phone = new WebcString();
            public WebcInteger code = new WebcInteger();
        }

        public static class WebcStructLoginQuickResponse extends WebcStruct {
            public WebcString userid = new WebcString();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructPostListData extends WebcStruct {
            public WebcString userid = new WebcString();
            public WebcInteger userlevel = new WebcInteger();
            /**
             * A nested struct whose wire name is "post.list.data.userinfo".
             */
            public WebcStructPostListDataUserinfo userinfo = new WebcStructPostListDataUserinfo();
            public WebcString pid = new WebcString();
            public WebcString dateline = new WebcString();
            public WebcString content = new WebcString();
        }

        public static class WebcStructPostListDataUserinfo extends WebcStruct {
            public WebcString name = new WebcString();
            public WebcString icon = new WebcString();
        }

        public static class WebcStructPostListRequest extends WebcStruct {
            public WebcString id = new WebcString();
            public WebcString beforeid = new WebcString();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructPostListResponse extends WebcStruct {
            /**
             * Elements of data decode as whatever their own codes select, while total is a
             * separate integer field.
             */
            public WebcArray data = new WebcArray();
            public WebcInteger total = new WebcInteger();
        }

        public static class WebcStructQiniuAvatarData extends WebcStruct {
            public WebcString filename = new WebcString();
            public WebcString key = new WebcString();
            public WebcString token = new WebcString();
        }

        public static class WebcStructQiniuAvatarRequest extends WebcStruct {
            public WebcString filename = new WebcString();
            public WebcString scope = new WebcString();
        }

        public static class WebcStructQiniuAvatarResponse extends WebcStruct {
            public WebcArray data = new WebcArray();
        }

        public static class WebcStructReportShareRequest extends WebcStruct {
            public WebcString id = new WebcString();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructUserDevicebindRequest extends WebcStruct {
            public WebcString deviceid = new WebcString();
            public WebcString screen = new WebcString();
            public WebcString system = new WebcString();
            public WebcString model = new WebcString();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructUserEntryRequest extends WebcStruct {
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructUserEntryResponse extends WebcStruct {
            public WebcStructUserEntryResponseData data = new WebcStructUserEntryResponseData();
        }

        public static class WebcStructUserEntryResponseData extends WebcStruct {
            public WebcString id = new WebcString();
            public WebcString icon = new WebcString();
            public WebcString rawicon = new WebcString();
            public WebcInteger coin = new WebcInteger();
            public WebcString nickname = new WebcString();
            public WebcString about = new WebcString();
            public WebcInteger level = new WebcInteger();
            public WebcInteger receivegoodcounts = new WebcInteger();
            /**
             * The only camel-case field shown, so its wire key keeps the capital S and must match
             * the JSON exactly.
             */
            public WebcInteger punishStatus = new WebcInteger();
            public WebcInteger recvtopicgoodcounts = new WebcInteger();
            public WebcInteger age = new WebcInteger();
            public WebcString hometown = new WebcString();
            public WebcString hometowncode = new WebcString();
            public WebcString birth = new WebcString();
            public WebcBool isbusiness = new WebcBool();
            public WebcBool isseller = new WebcBool();
            public WebcString guimiid = new WebcString();
            public WebcInteger signcount = new WebcInteger();
            public WebcBool hassignedtoday = new WebcBool();
            /**
             * Nested struct decoded recursively; if the payload lacks "goodupgrade", the field
             * keeps the empty instance from its initializer.
             */
            public WebcStructUserEntryResponseDataGoodupgrade goodupgrade = new WebcStructUserEntryResponseDataGoodupgrade();
            public WebcInteger friendcount = new WebcInteger();
            public WebcInteger totalgoodcount = new WebcInteger();
            public WebcInteger totaltopiccount = new WebcInteger();
            /**
             * Another nested struct; its class encodes as "user.entry.response.data.extra".
             */
            public WebcStructUserEntryResponseDataExtra extra = new WebcStructUserEntryResponseDataExtra();
        }

        public static class WebcStructUserEntryResponseDataExtra extends WebcStruct { 
            public WebcString businessman = new WebcString();
            public WebcString phone = new WebcString();
            public WebcString qq = new WebcString();
            public WebcString productdesc = new WebcString();
        }

        public static class WebcStructUserEntryResponseDataGoodupgrade extends WebcStruct {
            public WebcInteger upgradelevel = new WebcInteger();
            public WebcInteger rewardcoin = new WebcInteger();
            public WebcInteger needcnt = new WebcInteger();
        }

        public static class WebcStructUserLocreportRequest extends WebcStruct {
            /**
             * Latitude and longitude are WebcString fields, so they travel as text rather than as
             * numbers.
             */
            public WebcString lat = new WebcString();
            public WebcString lng = new WebcString();
            public WebcString addr = new WebcString();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }

        public static class WebcStructUserSaveinfoRequest extends WebcStruct {
            public WebcString birth = new WebcString();
            public WebcString about = new WebcString();
            public WebcString auth = new WebcString();
            public WebcString pauth = new WebcString();
        }
    }
}
