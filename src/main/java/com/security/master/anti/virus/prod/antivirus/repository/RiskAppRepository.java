package com.security.master.anti.virus.prod.antivirus.repository;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class RiskAppRepository {
    private static RiskAppRepository instance;
    private List<ApplicationInfo> appInfos;

    protected RiskAppRepository() {
        appInfos = new ArrayList<>();
    }

    /**
     * Created on first call; every later call returns that same instance.
     */
    public static RiskAppRepository getInstance() {
        if (instance == null) {
            instance = new RiskAppRepository();
        }
        return instance;
    }

    public List<ApplicationInfo> getApps() {
        return appInfos;
    }

    /**
     * The old list is cleared before the reference is replaced, so lists returned earlier by
     * getApps become empty.
     */
    public void setApps(List<ApplicationInfo> appInfos) {
        this.appInfos.clear();
        this.appInfos = appInfos;
    }
}
