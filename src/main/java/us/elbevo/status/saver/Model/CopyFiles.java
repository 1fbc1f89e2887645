package us.elbevo.status.saver.Model;

import java.io.File;

/**
 * One pending copy: a status file and where its saved copy goes.
 */
public class CopyFiles {
    File source;
    File destination;

    public File getSource() {
        return source;
    }

    public void setSource(File source) {
        this.source = source;
    }

    public File getDestination() {
        return destination;
    }

    public void setDestination(File destination) {
        this.destination = destination;
    }
}
