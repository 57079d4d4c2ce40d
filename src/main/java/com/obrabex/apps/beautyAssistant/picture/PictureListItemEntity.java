/*
 * Parses the post list from a feed response and holds the parsed posts. Each post's id, text, like
 * and dislike counts, author and pictures come from one object in the post array. Its collected
 * flag comes from the object at the same index in a separate userOperation array. Both classes are
 * Serializable, and callers read them only through getters.
 */
package com.obrabex.apps.beautyAssistant.picture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureListItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String content;
    private String name;
    private String authorLink;
    private String avatarLink;
    private boolean isCollected;
    private long like;
    private long dislike;
    private List<PictureEntity> pictureList;

    public PictureListItemEntity(String id, String content, long like, long dislike, String name, String authorLink, String avatarLink,
                                 List<PictureEntity> pictureList, boolean isCollected) {
        this.id = id;
        this.content = content;
        this.like = like;
        this.dislike = dislike;
        this.name = name;
        this.authorLink = authorLink;
        this.avatarLink = avatarLink;
        this.pictureList = pictureList;
        this.isCollected = isCollected;
    }

    /**
     * Every field uses a throwing getter, so any missing key, such as content, statement, author
     * or figure, fails the whole parse with JSONException.
     */
    public static PictureListItemEntity parse(JSONObject jsonObject,JSONObject opJsonObject) throws JSONException {
        String id = jsonObject.getString("id");
        String content = jsonObject.getString("content");
        JSONObject statementObject = jsonObject.getJSONObject("statement");
        long like = statementObject.getLong("like");
        long dislike = statementObject.getLong("dislike");
        JSONObject authorObject = jsonObject.getJSONObject("author");
        String name = authorObject.getString("name");
        String authorLink = authorObject.getString("link");
        String avatarLink = authorObject.getString("avatarLink");
        JSONArray figureArray = jsonObject.getJSONArray("figure");
        List<PictureEntity> pictureList = new ArrayList<>();
        for (int i = 0; i < figureArray.length(); i++) {
            String  link = figureArray.getJSONObject(i).getString("link");
            int width = figureArray.getJSONObject(i).getInt("width");
            int height = figureArray.getJSONObject(i).getInt("height");
            // The constructor takes height first and width last, which differs from the order the
            // fields are read.
            PictureEntity pictureEntity = new PictureEntity(height,link,width);
            pictureList.add(pictureEntity);
        }

        // Only an isCollected value of exactly 1 counts as collected; any other integer is false.
        boolean isCollected = opJsonObject.getInt("isCollected")==1;
        return new PictureListItemEntity(id, content, like,dislike, name, authorLink,avatarLink, pictureList,isCollected);
    }

    /**
     * Returns an empty list when post is empty; a page holding a bad post fails as a whole rather
     * than skipping it.
     */
    public static List<PictureListItemEntity> parseList(JSONObject jsonObject) throws JSONException {
        JSONArray postArray = jsonObject.getJSONArray("post");
        JSONArray userOpArray = jsonObject.getJSONArray("userOperation");
        List<PictureListItemEntity> list = new ArrayList<>();
        for (int i = 0; i < postArray.length(); i++) {
            // Posts and user operations are matched by index, so userOperation must have an entry
            // for every post, or getJSONObject throws.
            list.add(PictureListItemEntity.parse(postArray.getJSONObject(i),userOpArray.getJSONObject(i)));
        }
        return list;
    }

    public String getAuthorLink() {
        return authorLink;
    }

    public String getAvatarLink() {
        return avatarLink;
    }

    public String getContent() {
        return content;
    }

    public long getDislike() {
        return dislike;
    }

    public String getId() {
        return id;
    }

    public long getLike() {
        return like;
    }

    public String getName() {
        return name;
    }

    public List<PictureEntity> getPictureList() {
        return pictureList;
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * A single image of a post: its link and its width and height as given in the response.
     */
    public static class PictureEntity implements  Serializable{
        private static final long serialVersionUID = 1L;
        private int height;
        private String link;
        private int width;
        public PictureEntity(int height, String link, int width) {
            this.height = height;
            this.link = link;
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public String getLink() {
            return link;
        }

        public int getWidth() {
            return width;
        }


    }
}
