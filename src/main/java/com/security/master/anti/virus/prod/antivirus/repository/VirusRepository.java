/*
 * Process-wide holder for the infected file paths that InfectedFilesActivity shows. getInstance
 * creates the single instance lazily and does no synchronization.
 */
package com.security.master.anti.virus.prod.antivirus.repository;

import java.util.ArrayList;
import java.util.List;

public class VirusRepository {
    public static String PREFS_NAME = "WhiteListApps";
    private static VirusRepository instance;
    private List<String> files;

    protected VirusRepository() {
        files = new ArrayList<>();
    }

    public static VirusRepository getInstance() {
        if (instance == null) {
            instance = new VirusRepository();
        }
        return instance;
    }

    public List<String> getFiles() {
        return files;
    }

    /**
     * The old list is cleared first. Passing back the list that getFiles returned therefore
     * empties it before storing it.
     */
    public void setFiles(List<String> files) {
        this.files.clear();
        this.files = files;
    }
}
