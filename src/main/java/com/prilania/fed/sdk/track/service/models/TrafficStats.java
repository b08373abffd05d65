/*
 * Collects per-uid TCP byte counts as UidStat lists from one of two sources. getStats uses the
 * /proc/uid_stat directory when it exists, reading the tcp_rcv and tcp_snd files of each uid
 * subdirectory. Otherwise it scans installed packages that request INTERNET and asks
 * android.net.TrafficStats for their counts. The results differ: the proc path leaves pkg unset
 * and keeps zero counts, while the package path sets pkg and keeps only entries whose counts are
 * both positive.
 */
package com.prilania.fed.sdk.track.service.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrafficStats {
    /**
     * Each subdirectory here is named by a numeric uid and may hold tcp_rcv and tcp_snd files.
     */
    private static String UID_CONF = "/proc/uid_stat";
    private static String TCP_RCV = "tcp_rcv";
    private static String TCP_SND = "tcp_snd";


    public static List<UidStat> getStats(Context context) throws IOException {
        File conf = new File(UID_CONF);
        if (!conf.exists() || !conf.isDirectory()) {
            return getUidStats(context);
        }
        return getUidStats();
    }


    public static List<UidStat> getUidStats() throws IOException {
        List<UidStat> res = new ArrayList<>();
        File conf = new File(UID_CONF);
        if (!conf.exists() || !conf.isDirectory()) {
            return res;
        }
        // File.list returns null when the directory can't be listed, and that case gives an empty
        // list, as an empty directory does.
        String[] uids = conf.list();
        if (uids == null || uids.length <= 0) {
            return res;
        }
        File tmp = null;
        File rcv = null;
        File snd = null;
        for (int i = 0; i < uids.length; i++) {
            tmp = new File(UID_CONF + File.separator + uids[i]);
            if (tmp.exists() && tmp.isDirectory()) {
                FileReader fr = null;
                BufferedReader reader = null;
                rcv = new File(tmp.getAbsolutePath() + File.separator + TCP_RCV);
                snd = new File(tmp.getAbsolutePath() + File.separator + TCP_SND);
                // A non-numeric entry name throws NumberFormatException, which ends the whole scan
                // instead of skipping that entry.
                int uid = Integer.parseInt(uids[i]);
                UidStat stat = new UidStat();
                stat.uid = uid;
                // A missing counter file leaves its count at 0, and the uid is still added.
                long rcvNumber = 0L;
                long sndNumber = 0L;
                if (rcv.exists() && rcv.isFile()) {
                    fr = new FileReader(rcv);
                    reader = new BufferedReader(fr);
                    try {
                        // Only the first line is parsed. An empty file gives "null" after the
                        // append, which Long.parseLong rejects. The finally block closes both
                        // readers even when parsing throws.
                        rcvNumber = Long.parseLong(reader.readLine() + "");
                    } finally {
                        reader.close();
                        fr.close();
                    }
                }
                if (snd.exists() && snd.isFile()) {
                    fr = new FileReader(snd);
                    reader = new BufferedReader(fr);
                    try {
                        sndNumber = Long.parseLong(reader.readLine() + "");
                    } finally {
                        reader.close();
                        fr.close();
                    }
                }
                stat.tcp_rcv = rcvNumber;
                stat.tcp_snd = sndNumber;
                res.add(stat);
            }
        }
        return res;
    }

    public static List<UidStat> getUidStats(Context context) {
        List<UidStat> res = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
        // data.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(
                PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES);
        int pkgSize = packageInfos == null ? 0 : packageInfos.size();
        String[] permissions = null;
        int uid = 0;
        PackageInfo pkgInfo = null;
        for (int i = 0; i < pkgSize; i++) {
            pkgInfo = packageInfos.get(i);
            permissions = pkgInfo.requestedPermissions;
            if (permissions != null && permissions.length > 0) {
                // The loop does not stop at the first INTERNET match, so a package that lists the
                // permission twice is added twice.
                for (String p : permissions) {
                    boolean needStat = android.Manifest.permission.INTERNET.equals(p);
                    if (needStat) {
                        // Packages that share a uid each get their own entry with the same counts.
                        uid = pkgInfo.applicationInfo.uid;
                        long rcv = android.net.TrafficStats.getUidRxBytes(uid);
                        long snd = android.net.TrafficStats.getUidTxBytes(uid);
                        // The test comes down to both counts being above zero. Rx 5000 with Tx 0
                        // is skipped, and so is -1 when the platform does not support per-uid
                        // counts.
                        boolean isStat = rcv >= 0 && snd >= 0 && rcv > 0 && snd > 0;

                        if (isStat) {
                            UidStat stat = new UidStat();
                            stat.pkg = pkgInfo.packageName;
                            stat.uid = uid;
                            stat.tcp_rcv = rcv;
                            stat.tcp_snd = snd;

                            res.add(stat);
                        }
                    }
                }
            }
        }
        return res;
    }
}
