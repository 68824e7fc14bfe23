/*
 * Holds one push message as a row of t_noticeitem, keyed by msgId. It is filled either field by
 * field or from a Notice through update, which parses the start and end times and copies the extra
 * map. Extra key/value data is kept twice: as the JSON text extraInfo and as the map extraMap.
 * parseExtraInfo rebuilds the map from the text, and syncExtraInfo rewrites the text from a
 * non-empty map. The typed property getters read through getExtraInfoValue, which re-parses
 * whenever the map is null or empty. Read and close state are stored as 0/1 ints behind boolean
 * accessors.
 */
package com.iflytek.blc.push.entity;

import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;
import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容实体类
 * */
@Table(name = "t_noticeitem")
public class NoticeItem implements Serializable {

    /**
     * 0 stands for no time, which is also what parseTime yields for a missing or unparseable
     * string, so start and end times set from a Notice stay 0 when absent.
     */
    @Column(name = "startTime", type = "INTEGER")
    private long startTime = 0;
    @Column(name = "endTime", type = "INTEGER")
    private long endTime = 0;
    @Column(name = "displayCount", type = "INTEGER")
    private int displayCount = 0;
    /**
     * isSeen treats only 1 as seen; setSeen writes 1 or 0, while setReadFlag stores any int, and
     * anything other than 1 counts as unseen.
     */
    @Column(name = "readFlag", type = "INTEGER")
    private int readFlag = 0;
    @Column(length = 20, name = "msgId")
    @Id
    private String msgId;
    @Column(length = 20, name = "typeId")
    private String typeId;
    @Column(length = 20, name = "actionId")
    private String actionId;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    /**
     * JSON object text of the extra data; setExtraInfo(String) re-parses it into extraMap, and
     * every put through the key/value setters rewrites it from the map.
     */
    @Column(name = "extraInfo")
    private String extraInfo;
    /**
     * isClosed treats only 1 as closed; setClosed writes 1 or 0, while setCloseFlag stores any
     * int.
     */
    @Column(name = "closeFlag", type = "INTEGER")
    private int closeFlag;
    @Column(name = "receiveTime", type = "INTEGER")
    private long receiveTime; // 接收到该消息时的时间

    /**
     * 本地图片路径
     *
     */
    @Column(name = "localPicUrl")
    private String localPicUrl;
    @Column(name = "reservedData")
    private String reservedData;

    private Map<String, String> extraMap;

    public NoticeItem() {
    }

    /**
     * A null notice leaves every field at its default, because update ignores null.
     */
    public NoticeItem(Notice notice) {
        update(notice);
    }

    public NoticeItem(String msgId, String typeId, String actionId,
            String title, String content, long startTime, long endTime, String extraInfo, int displayCount, int closeFlag,
            long receiveTime, int readFlag, String localPicUrl, String reservedData) {
        this.msgId = msgId;
        this.typeId = typeId;
        this.actionId = actionId;
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extraInfo = extraInfo;
        this.displayCount = displayCount;
        this.closeFlag = closeFlag;
        this.receiveTime = receiveTime;
        this.readFlag = readFlag;
        this.localPicUrl = localPicUrl;
        this.reservedData = reservedData;
    }

    /**
     * Rewrites extraInfo only when the map holds entries; a null or empty map leaves the previous
     * text in place.
     */
    private void syncExtraInfo() {
        if (extraMap != null && !extraMap.isEmpty()) {
            try {
                extraInfo = new JSONObject(extraMap).toString();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Reuses the existing map object, clearing it before refilling, so a map handed to setExtraMap
     * is itself emptied and refilled here. Empty extraInfo yields an empty map. When the JSON is
     * malformed, the stack trace is printed and any entries already put before the failure remain.
     */
    private void parseExtraInfo() {
        if (StringUtil.isEmpty(extraInfo)) {
            if (extraMap == null) {
                extraMap = new HashMap<String, String>();
            } else {
                extraMap.clear();
            }
            return;
        }

        if (extraMap == null) {
            extraMap = new HashMap<String, String>();
        }
        extraMap.clear();
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                extraMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getActionId() {
        return actionId;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so a present value
     * such as "yes" gives false, not defaultValue; defaultValue applies only to a null key or an
     * empty value.
     */
    public boolean getBooleanProperty(String key, boolean defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        String value = getExtraInfoValue(key);
        if (StringUtil.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Boolean.parseBoolean(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getCloseFlag() {
        return closeFlag;
    }

    public String getContent() {
        return content;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * While the map is null or empty, every call parses extraInfo again, so an item with no extra
     * data re-parses on each lookup. The result is the map value passed through
     * StringUtil.trimToEmpty, or an empty string when there is no extra data at all.
     */
    public String getExtraInfoValue(String key) {
        if (extraMap == null || extraMap.isEmpty()) {
            parseExtraInfo();
        }
        if (extraMap != null && !extraMap.isEmpty()) {
            return StringUtil.trimToEmpty(extraMap.get(key));
        } else {
            return "";
        }
    }

    /**
     * Returns the live field rather than a copy, so changes made by the caller bypass
     * syncExtraInfo; it is null until a parse or setExtraMap runs.
     */
    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /**
     * Falls back to def for a null key, an empty value or text that Integer.parseInt rejects; for
     * example "5" gives 5 and "abc" gives def.
     */
    public int getIntProperty(String key, int def) {
        if (key == null) {
            return def;
        }
        String value = getExtraInfoValue(key);
        if (StringUtil.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String getLocalPicUrl() {
        return localPicUrl;
    }

    /**
     * Same fallbacks as getIntProperty, but parsed with Long.parseLong.
     */
    public long getLongProperty(String key, long defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        String value = getExtraInfoValue(key);
        if (StringUtil.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getReservedData() {
        return reservedData;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * A null key gives an empty string without any lookup.
     */
    public String getStringProperty(String key) {
        return key == null ? "" : getExtraInfoValue(key);
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }

    public boolean isClosed() {
        return closeFlag == 1;
    }

    public boolean isSeen() {
        return readFlag == 1;
    }

    /**
     * Returns the getTime() of the date parsed with the pattern below; an empty string or a
     * ParseException gives 0.
     */
    public long parseTime(String strTime) {
        long time = 0;
        if (!StringUtil.isEmpty(strTime)) {
            try {
                // 时间格式是："yyyy-MM-dd HH:mm:ss"
                time = DateFormat.parseDate(strTime, "yyyy-MM-dd HH:mm:ss")
                        .getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setCloseFlag(int closeFlag) {
        this.closeFlag = closeFlag;
    }

    public void setClosed(boolean closeFlag) {
        this.closeFlag = closeFlag ? 1 : 0;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Parsing right away keeps extraMap matching the new text; a null or empty string empties the
     * map.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        parseExtraInfo();
    }

    public void setExtraInfo(String key, int value) {
        setExtraInfo(key, value + "");
    }

    public void setExtraInfo(String key, long value) {
        setExtraInfo(key, value + "");
    }

    /**
     * An empty key or value is ignored, so this setter cannot clear an entry. The map is loaded
     * from extraInfo first so that existing entries survive the rewrite. With extraInfo {"a":"1"},
     * setting b to "2" gives the map {a=1, b=2}, and extraInfo is then re-serialized from that
     * map.
     */
    public void setExtraInfo(String key, String value) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
            return;
        }
        if (extraMap == null || extraMap.isEmpty()) {
            parseExtraInfo();
        }
        extraMap.put(key, value);
        syncExtraInfo();
    }

    public void setExtraInfo(String key, boolean value) {
        setExtraInfo(key, value + "");
    }

    /**
     * Stores the caller's map itself. A null or empty map leaves extraInfo unchanged, so the next
     * lookup parses the old text again.
     */
    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
        syncExtraInfo();
    }

    public void setLocalPicUrl(String localPicUrl) {
        this.localPicUrl = localPicUrl;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReservedData(String reservedData) {
        this.reservedData = reservedData;
    }

    public void setSeen(boolean readFlag) {
        this.readFlag = readFlag ? 1 : 0;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * setExtraMap has to run before setDisplayCount, because the count comes from the dcount entry
     * of the new extra map; when that entry is absent or not an integer, the count is 1.
     */
    public void update(Notice notice) {
        if (notice != null) {
            setTitle(notice.getTitle());
            setContent(notice.getContent());
            setTypeId(notice.getTypeId());
            setActionId(notice.getActionId());
            setMsgId(notice.getMsgId());
            setStartTime(parseTime(notice.getStartTime()));
            setEndTime(parseTime(notice.getEndTime()));
            setExtraMap(notice.getExtraInfo());
            setDisplayCount(getIntProperty("dcount", 1));
        }
    }
}
