/* Stand-in for the maker's report service (a server, not rebuilt here): it keeps and logs each report. */
package jp.syronor.service;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ServiceReporter {
    public static final List<String> reports = new ArrayList<>();

    public static void report(Context context, String code, String info) {
        Log.i("ServiceReporter", code + " " + info);
        reports.add(code + " " + info);
    }
}
