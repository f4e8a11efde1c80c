/*
 * Serializable record of one scanned package: its package name, display name, file path, signature
 * description and the ignored and removed flags. These fields match the lastScan columns that
 * ScanDatabase reads and writes. The flags are strings, and ScanDatabase.clearScanInfos keeps a
 * row only when isIgnored is exactly "true".
 */
package com.security.master.anti.virus.prod.antivirus.model;

import java.io.Serializable;

public class ScanInfo implements Serializable {
    String packname;
    String name;
    String filePath;
    /**
     * id and isVirus have no lastScan column, so they exist only in memory and are lost after a
     * save and reload.
     */
    int id;
    String virus_desc;
    String isIgnored;
    String isRemoved;
    boolean isVirus;

    public ScanInfo() {
    }

    /**
     * Leaves every other field null, or 0 and false for id and isVirus.
     */
    public ScanInfo(String packname, String filePath) {
        this.packname = packname;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getId() {
        return id;
    }

    public String getIsIgnored() {
        return isIgnored;
    }

    public String getIsRemoved() {
        return isRemoved;
    }

    public String getName() {
        return name;
    }

    public String getPackname() {
        return packname;
    }

    public String getVirus_desc() {
        return virus_desc;
    }

    public boolean isVirus() {
        return isVirus;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsIgnored(String isIgnored) {
        this.isIgnored = isIgnored;
    }

    public void setIsRemoved(String isRemoved) {
        this.isRemoved = isRemoved;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setVirus(boolean virus) {
        isVirus = virus;
    }

    public void setVirus_desc(String virus_desc) {
        this.virus_desc = virus_desc;
    }
}
