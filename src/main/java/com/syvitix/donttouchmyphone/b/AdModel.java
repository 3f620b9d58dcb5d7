/*
 * Serializable holder for three strings, a thumbnail image, an app link and a name; the getters
 * and setters wrap public fields that can also be set directly.
 */
package com.syvitix.donttouchmyphone.b;

import java.io.Serializable;

public class AdModel implements Serializable {


    public String thumb_image;
    public String app_link;
    public String name;

    public String getThumbImage() {
        return thumb_image;
    }

    public void setThumbImage(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getAppLink() {
        return app_link;
    }

    public void setAppLink(String app_link) {
        this.app_link = app_link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each field is printed in single quotes and a null field prints as null, giving for example
     * AdModel{thumb_image='null', ...}.
     */
    @Override
    public String toString() {
        return "AdModel{" +
                "thumb_image='" + thumb_image + '\'' +
                ", app_link='" + app_link + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
