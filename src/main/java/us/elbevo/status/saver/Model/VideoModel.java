package us.elbevo.status.saver.Model;

/**
 * One status video file, with the tick it carries in the grids.
 */
public class VideoModel {
    String name;
    String path;
    boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
