/*
 * Serializable holder for one scan summary: the time, the virus count and the scanned-file count,
 * all kept as strings, which ScanDatabase.saveScanResult writes as one lastScanresult row.
 */
package com.security.master.anti.virus.prod.antivirus.model;

import java.io.Serializable;

public class LastScanResult implements Serializable {
    String time;
    String virusFound;
    String noFilesScanned;

    public String getNoFilesScanned() {
        return noFilesScanned;
    }

    public String getTime() {
        return time;
    }

    public String getVirusFound() {
        return virusFound;
    }

    public void setNoFilesScanned(String noFilesScanned) {
        this.noFilesScanned = noFilesScanned;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVirusFound(String virusFound) {
        this.virusFound = virusFound;
    }
}
