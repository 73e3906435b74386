/*
 * Pairs a picture path string with the isTakePic flag, exposed both as public fields and through
 * getters and setters, with an empty and a full constructor.
 */
package hik.wireless.main.entity;

public class PhotoPathBean {

    public String picPath;
    public boolean isTakePic;

    public PhotoPathBean() {
    }

    public String getPicPath() {
        return picPath;
    }

    public boolean isTakePic() {
        return isTakePic;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setTakePic(boolean takePic) {
        isTakePic = takePic;
    }

    public PhotoPathBean(String picPath, boolean isTakePic) {
        this.picPath = picPath;
        this.isTakePic = isTakePic;
    }
}
