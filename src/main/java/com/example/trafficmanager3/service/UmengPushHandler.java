/*
 * Receives each push message through the Umeng message handler, keeps the default handling, then
 * on a new thread stores the message as a database row and posts MainEvent notices on the default
 * EventBus. saveMessage is synchronized on the handler, so threads started for messages that
 * arrive close together insert and prune one at a time. After inserting, it posts a count notice
 * and trims the oldest row once the table holds more than 20. The run method posts a separate
 * new-message notice only when the extras carry the matching flag.
 */
package com.example.trafficmanager3.service;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.entity.MessageDao;
import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.utils.DBHelper;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class UmengPushHandler extends UmengMessageHandler {
    @Override
    public void handleMessage(Context context, UMessage uMessage) {
        super.handleMessage(context, uMessage);

        // Database work runs on a fresh thread for each message rather than on the thread that
        // delivered it; the lock on saveMessage keeps the saves from overlapping.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // 保存消息
                saveMessage(uMessage);
                // 获取扩展参数
                Map<String, String> extras = uMessage.extra;
                // The new-message event is posted only when the extras hold key openMessage with
                // that same text as its value; a different value, a null value or no extras posts
                // nothing beyond the count event from saveMessage.
                if (extras != null && extras.containsKey("openMessage")) {
                    String value = extras.get("openMessage");
                    if (value != null) {
                        if (value.equals("openMessage")) {
                            MainEvent mainEvent = new MainEvent();
                            mainEvent.setType(MainEvent.TYPE_NEW_MSG);
                            EventBus.getDefault().post(mainEvent);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 保存消息
     */
    private synchronized void saveMessage(UMessage uMessage) {
        Message message = new Message();
        message.setDisplay_type(uMessage.display_type);

        message.setAlias(uMessage.alias);
        message.setTicker(uMessage.ticker);
        message.setTitle(uMessage.title);
        message.setText(uMessage.text);
        message.setAfter_open(uMessage.after_open);
        message.setCustom(uMessage.custom);
        message.setUrl(uMessage.url);
        message.setActivity(uMessage.activity);
        Map<String, String> extra = uMessage.extra;
        // Extras are flattened into a JSON array of key/value objects in the map's iteration
        // order, e.g. {a=1} becomes [{"key":"a","value":"1"}]; with null extras the stored text is
        // an empty array, not null.
        JSONArray jsonArray = new JSONArray();
        if (extra != null) {
            Set<String> strings = extra.keySet();
            for (String key : strings) {
                String value = extra.get(key);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", key);
                jsonObject.put("value", value);
                jsonArray.add(jsonObject);
            }
        }
        message.setExtra(jsonArray.toJSONString());
        // 收到推送的时间，按它删除最旧的消息
        message.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));

        DBHelper.getInstance().getSession().getMessageDao().insert(message);

        MainEvent mainEvent = new MainEvent();
        mainEvent.setType(MainEvent.TYPE_NOTIFY_MESSAGE_COUNT);
        EventBus.getDefault().post(mainEvent);

        // Rows are sorted by the time text, whose fixed-width, year-first format sorts in time
        // order. With 21 rows after an insert, messages.get(0) is the earliest and is deleted,
        // leaving 20; one row goes per call, matching the one row just inserted.
        List<Message> messages = DBHelper.getInstance().getSession().getMessageDao().queryBuilder().orderAsc(MessageDao.Properties.Time).list();
        if (messages.size()>20){
            DBHelper.getInstance().getSession().getMessageDao().delete(messages.get(0));
        }
    }
}
