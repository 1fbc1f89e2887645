/*
 * Holds a quote's text, an int array of images and the one image picked from that array.
 */
package us.elbevo.status.saver.Model;

public class Quotes {
    int selectedQuateImage;
    String strQuotes;
    int[] imageList;

    public Quotes(String strQuotes, int[] imageList, int selectedQuateImage) {
        this.strQuotes = strQuotes;
        this.imageList = imageList;
        // The third constructor argument is an index, and the field keeps the array element at
        // that index. An index outside the array throws ArrayIndexOutOfBoundsException. The setter
        // below stores its argument as given.
        this.selectedQuateImage = imageList[selectedQuateImage];

    }

    public int getSelectedQuateImage() {
        return selectedQuateImage;
    }

    public void setSelectedQuateImage(int selectedQuateImage) {
        this.selectedQuateImage = selectedQuateImage;
    }

    public String getStrQuotes() {
        return strQuotes;
    }

    public void setStrQuotes(String strQuotes) {
        this.strQuotes = strQuotes;
    }

    public int[] getImageList() {
        return imageList;
    }

    public void setImageList(int[] imageList) {
        this.imageList = imageList;
    }
}
