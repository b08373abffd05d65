package v1;

import java.util.ArrayList;
import java.util.HashMap;

/** The config center's "notice" group: which page (activity simple name) shows which notice. */
public class ChjNoticeConfig {
    private HashMap<String, Integer> pages;
    private ArrayList<NoticeContent> contents;

    public HashMap<String, Integer> getPages() {
        return pages;
    }

    public ArrayList<NoticeContent> getContents() {
        return contents;
    }

    public static class NoticeContent {
        private String title;
        private String msg;

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }
    }
}
