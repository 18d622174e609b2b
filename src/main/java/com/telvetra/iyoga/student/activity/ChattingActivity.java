/*
 * Shows a one-to-one chat room. On creation it reads the room passed in the launching Intent,
 * fetches unread messages through a background task, shows them in a pull-down list backed by
 * chatList, and confirms the newest one as read. Typed text, photos taken or picked, and voice
 * recorded while the record button is held all go through upLoadAllMsg, which posts a multipart
 * request and, when errcode is 0, appends the server's returned value as a local row. Push
 * notifications arrive through onNewMessage: messages for this room are fetched and appended, and
 * pushes for other rooms become a notification. Recording state lives in static UserContants
 * fields, shared by the touch handler and a polling thread that reports time and volume to the UI
 * thread through a Handler.
 */
package com.telvetra.iyoga.student.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvetra.iyoga.application.PushApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.ChatMessageAdapter;
import com.telvetra.iyoga.student.chat.data.ChatMessage;
import com.telvetra.iyoga.student.chat.data.ChatRoomInfo;
import com.telvetra.iyoga.student.chat.data.ChatSendVo;
import com.telvetra.iyoga.student.chat.data.ConfimMsgVo;
import com.telvetra.iyoga.student.chat.tasks.AudioRecorder;
import com.telvetra.iyoga.student.chat.tasks.ConfirmMsgTask;
import com.telvetra.iyoga.student.chat.tasks.GetChatMsgTask;
import com.telvetra.iyoga.student.chat.tasks.GetUnReadMessageTask;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;
import com.telvetra.iyoga.student.chat.tasks.VoiceDialogManager;
import com.telvetra.iyoga.student.http.DownLoadImage;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ImageUtils;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.CustomDialog;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能:  聊天Activity
 **/
@SuppressLint("HandlerLeak")
public class ChattingActivity extends BaseActivity implements MyPushMessageReceiver.onNewMessageListener,
        View.OnClickListener, View.OnTouchListener, PullDownView.IXListViewListener {
    /**
     * Shared with the adapter. Unread batches are inserted at the front and new messages appended
     * at the end, so index 0 is the top row.
     */
    private List<ChatMessage> chatList = new ArrayList<ChatMessage>();// 获取到的新消息列表
    private EditText mMsgInput;// 消息
    private PullDownView mChatMessagesListView;// 消息列表
    private ChatMessageAdapter mAdapter;// 聊天信息列表Adapter
    private TextView mNickName;// 好友昵称
    private RelativeLayout ly_back;// 返回
    /**
     * A new recorder is created on each press of the record button, and stop and getPath are
     * called on that same instance when the press ends.
     */
    private AudioRecorder chat_audio;
    /**
     * Holds the latest polling thread started by mythread. Nothing joins or interrupts it; it ends
     * when the shared record state leaves RECORD_ING.
     */
    private Thread recordThread;// 录制线程
    private Button btn_rcd;// 录音快捷键
    private ImageButton sound_btn;// 声音切换按钮
    private ImageButton add_btn;// 添加按钮
    private ImageView friend_head;// 好友头像显示
    /**
     * Replaced on each press, dismissed when recording stops, and given the volume level posted by
     * the polling thread.
     */
    private VoiceDialogManager voiceDialog;
    /**
     * Decoded once in loadingData from the cached avatar file and handed to every adapter built
     * here. It is null if the file can't be decoded.
     */
    private Bitmap mimeBitmap;
    private Bitmap friendBitmap;
    // 计算、改变时间秒数
    @SuppressLint("HandlerLeak")
    private Runnable ImgThread = new Runnable() {
        // Built while the activity instance is constructed, so it is bound to the main looper.
        // Message 0 stops the clip at the time limit; message 1 redraws the volume image.
        Handler imgHandle = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Same stop sequence as ACTION_UP in onTouch. The state check makes it do
                    // nothing if the finger was already lifted, so a clip is stopped and sent at
                    // most once.
                    case 0:
                        if (UserContants.RECODE_STATE == UserContants.RECORD_ING) {
                            UserContants.RECODE_STATE = UserContants.RECODE_ED;
                            if (voiceDialog != null) {
                                voiceDialog.dismiss();
                            }
                            try {
                                chat_audio.stop();
                                voiceValue = 0.0;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A clip shorter than MIX_TIME is dropped and the state reset to
                            // RECORD_NO instead of staying RECODE_ED.
                            if (UserContants.recodeTime < UserContants.MIX_TIME) {
                                ShowToast.showShort(ChattingActivity.this, R.string.record_time_short_alert);
                                UserContants.RECODE_STATE = UserContants.RECORD_NO;
                            } else {
                                voicePath = chat_audio.getPath();
                                upLoadAllMsg(voicePath, "voice");
                            }
                        }
                        break;
                    case 1:
                        if (voiceDialog != null) {
                            voiceDialog.setDialogImage(voiceValue);
                        }
                        break;
                }
            }
        };

        public void run() {
            // Reset before the loop so each clip's length starts at zero. The value is later sent
            // as spantime and stored as speakTime.
            UserContants.recodeTime = 0;
            while (UserContants.RECODE_STATE == UserContants.RECORD_ING) {
                // Once the limit is reached the loop skips the sleep and posts message 0 until the
                // UI thread changes the state. A MAX_TIME of 0 disables the limit.
                if (UserContants.recodeTime >= UserContants.MAX_TIME && UserContants.MAX_TIME != 0) {
                    imgHandle.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(200);
                        // Five steps per second make recodeTime a count of seconds: 15 passes give
                        // about 3.0, with slight drift from repeated floating-point additions of
                        // 0.2.
                        UserContants.recodeTime += 0.2;
                        // Checked again after the sleep because the touch handler may have stopped
                        // the recorder meanwhile.
                        if (UserContants.RECODE_STATE == UserContants.RECORD_ING) {
                            voiceValue = chat_audio.getAmplitude();
                            imgHandle.sendEmptyMessage(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    private PushApplication mApplication;// 全局变量
    private ChatRoomInfo roominfo = new ChatRoomInfo();// 传递过来的聊天信息
    /**
     * Carries token, room, friend id and msg_id to GetUnReadMessageTask. msg_id starts at "0" and
     * is then set from each loaded batch, and the next pull-down sends that value.
     */
    private ChatSendVo sendInfo = new ChatSendVo();// 防重复显示消息的数据
    /**
     * True while the hold-to-talk button is shown in place of the text input.
     */
    private boolean istouch = false;// 语音输入键盘切换状态
    private UserInfo mcustomInfo = new UserInfo();// 本人信息
    private String voicePath = "";// 录制语音地址
    /**
     * Static so the polling thread and the handler share it: written on the recording thread, read
     * on the UI thread.
     */
    private static double voiceValue = 0.0;// 录制音量
    /**
     * Normalised with Utils.checkRoom_name so onNewMessage can compare it with push room ids
     * normalised the same way.
     */
    private String Room_id = "";// 当前聊天房间
    private CustomDialog picDialog;// 图片选择Dialog
    /**
     * List count taken after the first batch is shown. Later batches select this position after
     * more rows have been inserted above it.
     */
    private int count = 0;// 用来刷新listview

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting);
        // initView must run first, because loadingData sets text and images on the views it finds.
        initView();
        loadingData();
    }

    private void initView() {
        // Registers for push callbacks in a static list. The entry is removed in onDestroy so the
        // list stops calling back into this activity.
        MyPushMessageReceiver.msgListeners.add(this);
        mcustomInfo = CustomerUtil.getUserInfo(this);
        ly_back = (RelativeLayout) findViewById(R.id.btn_back);
        ly_back.setOnClickListener(this);
        friend_head = (ImageView) findViewById(R.id.friend_head);
        add_btn = (ImageButton) findViewById(R.id.add_btn);
        add_btn.setOnClickListener(this);
        sound_btn = (ImageButton) findViewById(R.id.sound_btn);
        sound_btn.setOnClickListener(this);
        mNickName = (TextView) findViewById(R.id.id_nickname);
        btn_rcd = (Button) findViewById(R.id.btn_rcd);
        btn_rcd.setOnTouchListener(this);
        mChatMessagesListView = (PullDownView) findViewById(R.id.chatlist);
        mChatMessagesListView.setItemsCanFocus(false);
        mChatMessagesListView.setXListViewListener(this);
        mMsgInput = (EditText) findViewById(R.id.id_chat_msg);
        // The keyboard's send action sends the typed text; empty input only shows a toast. The
        // event is consumed only for IME_ACTION_SEND, so other actions keep their default
        // handling.
        mMsgInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String msg = mMsgInput.getText().toString();
                    if (TextUtils.isEmpty(msg)) {
                        ShowToast.showShort(ChattingActivity.this, R.string.text_input_empty_alert);
                    } else {
                        upLoadAllMsg(msg, "text");
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void loadingData() {
        mApplication = (PushApplication) getApplication();
        // 读取传入的聊天房间信息
        Intent intent = getIntent();
        // Without extras no room data is read and no messages are loaded; a toast is the only
        // feedback.
        if (intent.getExtras() != null) {
            roominfo = (ChatRoomInfo) intent.getSerializableExtra("roomInfo");
            if (roominfo.getFriendHead() != null && !roominfo.getFriendHead().equals("")) {
                // The header avatar is fetched asynchronously, while the list bitmaps below are
                // decoded from local image files.
                new DownLoadImage(friend_head).execute(roominfo.getFriendHead());
            }
            Room_id = roominfo.getRoom();
            Room_id = Utils.checkRoom_name(Room_id);
            mNickName.setText(roominfo.getFriendName());
            // The room's sendId is the friend's id: it is also posted as dst_user_id and stored as
            // the friend id of local rows.
            sendInfo.setSendId(roominfo.getSendId());
            sendInfo.setRoom(roominfo.getRoom());
            sendInfo.setToken(mSpUtil.getToken());
            // "0" marks that no batch has been loaded yet. showUnReadList uses it to confirm read
            // state for the first batch only.
            sendInfo.setMsg_id("0");
            mimeBitmap = BitmapFactory.decodeFile(ImageUtils.getImageFilePath(mcustomInfo.getHeadicon()));
            friendBitmap = BitmapFactory.decodeFile(ImageUtils.getImageFilePath(roominfo.getFriendHead()));
            getUnreadMsgTask();
        } else {
            ShowToast.showShort(ChattingActivity.this, R.string.get_contact_exception);
        }
    }

    /**
     * 获取未读信息
     */
    private void getUnreadMsgTask() {
        // Connectivity is checked before starting the task; when offline a toast is shown and
        // nothing is requested.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            GetUnReadMessageTask unReadTask = new GetUnReadMessageTask(
                    ChattingActivity.this);
            unReadTask.execute(sendInfo);
        } else {
            ShowToast.showShort(this, R.string.no_network);
        }
    }

    // 获取到未读消息列表
    public void showUnReadList(List<ChatMessage> unreadList) {
        // Handles a fetched batch. An empty batch changes nothing, msg_id included.
        int unreadsize = unreadList.size();
        if (unreadsize > 0) {
            // Walking from the last element and inserting each at index 0 keeps the batch's order
            // above the rows already shown: batch [a,b] on list [x] gives [b,x], then [a,b,x].
            for (int i = unreadsize - 1; i >= 0; i--) {
                ChatMessage getMsg = unreadList.get(i);
                chatList.add(0, getMsg);
            }
            if (mAdapter != null) {
                // Re-setting the adapter, then selecting count, moves the view to the position
                // recorded after the first batch instead of the new top rows.
                mChatMessagesListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mChatMessagesListView.setSelection(count);
            } else {
                // First batch: the adapter is built with both avatars and the user's own id, and
                // the list is scrolled toward the end.
                mAdapter = new ChatMessageAdapter(ChattingActivity.this, chatList,
                        mimeBitmap, friendBitmap, mSpUtil.getUserId());
                mChatMessagesListView.setAdapter(mAdapter);
                mChatMessagesListView.setSelection(mChatMessagesListView.getBottom());
                count = mChatMessagesListView.getCount();
            }
            // Only the first batch, while msg_id is still "0", is confirmed. Its last element
            // supplies the friend id, own id and last msg_id sent as read.
            if (sendInfo.getMsg_id().equals("0")) {
                // 确认已读信息
                ConfimMsgVo confirmmsg = new ConfimMsgVo();
                confirmmsg.setToken(mSpUtil.getToken());
                confirmmsg.setFriendId(unreadList.get(unreadsize - 1).getFriendId());
                confirmmsg.setMyId(unreadList.get(unreadsize - 1).getMyId());
                confirmmsg.setLastMsg_id(unreadList.get(unreadsize - 1).getMsg_id());
                confrimMsg(confirmmsg);
            }
            // The msg_id of the batch's first element, now the top row, is what the next pull-down
            // sends.
            sendInfo.setMsg_id(unreadList.get(0).getMsg_id());
        }
    }

    // 确认已读信息
    private void confrimMsg(ConfimMsgVo confirmmsg) {
        // A failed connectivity check only shows a toast; the confirmation is not retried.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            ConfirmMsgTask confirmtask = new ConfirmMsgTask(this);
            confirmtask.execute(confirmmsg);// 确认消息已读
        } else {
            ShowToast.showShort(ChattingActivity.this, R.string.net_break);
        }
    }

    /**
     * 收到新消息处理
     */
    public void onNewMessage(String roomId, String msg_id, String title) {
        // Both room ids pass through checkRoom_name before comparison, so differently formatted
        // names for the same room still match.
        if (Utils.checkRoom_name(roomId).equals(Room_id)) {
            if (NetWorkUtils.isNetworkAvailable(ChattingActivity.this)) {
                ChatSendVo chatGet = new ChatSendVo();
                chatGet.setToken(mSpUtil.getToken());
                chatGet.setRoom(roomId);
                // The msg_id from the push is sent so the task asks for that message in this room.
                chatGet.setMsg_id(msg_id);
                GetChatMsgTask getchat = new GetChatMsgTask(this);
                getchat.execute(chatGet);
            } else {
                ShowToast.showShort(ChattingActivity.this, R.string.net_break);
            }
        } else {
            // Pushes for other rooms leave this list alone and only raise a notification with the
            // push title.
            mApplication.showMessageNotify(title);
        }
    }

    // 显示获取到的消息
    public void showChatmsg(ChatMessage chatMsg) {
        // 确认已读信息
        ConfimMsgVo confirmmsg = new ConfimMsgVo();
        // The row is shown first and then confirmed as read. If the device is offline the row
        // still stays.
        saveMsgToDB(chatMsg);
        confirmmsg.setToken(mSpUtil.getToken());
        confirmmsg.setFriendId(chatMsg.getFriendId());
        confirmmsg.setMyId(chatMsg.getMyId());
        confirmmsg.setLastMsg_id(chatMsg.getMsg_id());
        confrimMsg(confirmmsg);
    }

    // 添加消息到列表并刷新显示
    public void saveMsgToDB(ChatMessage chatMsg) {
        chatList.add(chatMsg);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            // Scrolls to the row just added at the end.
            mChatMessagesListView.setSelection(chatList.size() - 1);
        } else {
            // When no batch has been loaded yet, the adapter is created here around the list
            // holding just this message.
            mAdapter = new ChatMessageAdapter(ChattingActivity.this, chatList,
                    mimeBitmap, friendBitmap, mSpUtil.getUserId());
            mChatMessagesListView.setAdapter(mAdapter);
        }
    }

    /**
     * Pull-down reloads through getUnreadMsgTask with the msg_id saved from the last batch, and
     * stamps the header with the current date and time.
     */
    public void onRefresh() {
        getUnreadMsgTask();
        mChatMessagesListView.setRefreshTime(TimeUtil.getNowDate() + " " + TimeUtil.getNowTime());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 点击"返回"
                // When Is_User_Not_Login is set, the menu is opened on its chat tab before this
                // screen closes; otherwise finishing returns to the screen below.
                if (UserContants.Is_User_Not_Login) {
                    Intent intent = new Intent();
                    intent.putExtra("tabmark", "chat");
                    intent.setClass(this, MenuActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            // 照相预览
            case R.id.add_btn:
                // Two-choice dialog. The camera result comes back with request code 17 and the
                // gallery result with 24, and onActivityResult branches on these.
                picDialog = new CustomDialog(this);
                picDialog.showTakePhotoDialog(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent cam_intent = new Intent();
                        // If the stock camera package is installed, the capture intent is pinned
                        // to it; otherwise any app handling ACTION_IMAGE_CAPTURE may take it.
                        Intent intent_camera = getPackageManager()
                                .getLaunchIntentForPackage("com.android.camera");
                        if (intent_camera != null) {
                            cam_intent.setPackage("com.android.camera");
                        }
                        cam_intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cam_intent, 17);
                        picDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                        getAlbum.setType("image/*");
                        startActivityForResult(getAlbum, 24);
                        picDialog.dismiss();
                    }
                }, getString(R.string.take_photo), getString(R.string.choose_photo));
                break;
            case R.id.sound_btn:
                // Toggles between text input and hold-to-talk. Switching to voice closes the soft
                // keyboard and hides the attach button and text field.
                if (istouch) {
                    sound_btn.setImageResource(R.drawable.sound_btn);
                    btn_rcd.setVisibility(View.GONE);
                    add_btn.setVisibility(View.VISIBLE);
                    mMsgInput.setVisibility(View.VISIBLE);
                    istouch = false;
                } else {
                    sound_btn.setImageResource(R.drawable.jianpan_btn);
                    colseSoftInput();
                    btn_rcd.setVisibility(View.VISIBLE);
                    add_btn.setVisibility(View.GONE);
                    mMsgInput.setVisibility(View.GONE);
                    istouch = true;
                }
                break;
            default:
                break;
        }
    }

    // 存储聊天数据到本地
    private void setLocalMsg(String msg, String type) {
        // Builds the row for the user's own outgoing message: text goes into message, while
        // picture and voice go into fileurl.
        ChatMessage chatMessage = new ChatMessage();
        if (type.equals("text")) {
            chatMessage.setMessage(msg);
            mMsgInput.setText("");// 清空输入框
        } else {
            chatMessage.setFileurl(msg);
        }
        chatMessage.setMyId(mSpUtil.getUserId());
        chatMessage.setFriendId(roominfo.getSendId());
        chatMessage.setMsg_time(TimeUtil.getNowDate() + " " + TimeUtil.getNowTime());
        chatMessage.setMsg_type(type);
        // Set for every type, so text and picture rows also carry the recodeTime left from the
        // last clip.
        chatMessage.setSpeakTime(String.valueOf(UserContants.recodeTime));
        // Own messages are marked read ("1") at once.
        chatMessage.setisRead("1");
        saveMsgToDB(chatMessage);
    }

    /**
     * 回调处理
     */
    @SuppressLint("SdCardPath")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name is built from the current date and time with dashes and colons removed so it
        // can serve as a file name. Two images saved in the same second get the same name.
        String name = TimeUtil.getNowDate() + TimeUtil.getNowTime() + ".jpg";
        name = name.replaceAll("-", "").replaceAll(":", "");
        // 拍照处理
        if (requestCode == 17 && resultCode == RESULT_OK && data != null) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ShowToast.showShort(ChattingActivity.this, R.string.no_sdcard);
            } else {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                FileOutputStream fout = null;
                File file = new File(UserContants.IMAGE_CACHE_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String filename = file.getPath() + "/" + name;
                try {
                    fout = new FileOutputStream(filename);
                    // Written in PNG format, for which the quality argument has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fout != null) {
                        try {
                            fout.flush();
                            fout.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The bitmap is freed once the file is written; the upload reads the file, not the
                // bitmap.
                bitmap.recycle();
                upLoadAllMsg(filename, "picture");
            }
        } else if (requestCode == 24 && resultCode == RESULT_OK && data != null) {
            // 选择照片回调
            try {
                Uri originalUri = data.getData();
                BitmapFactory.Options op = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half width and height, a quarter of the pixels:
                // 4000x3000 becomes 2000x1500.
                op.inSampleSize = 2;
                ContentResolver resolver = getContentResolver();
                InputStream in = resolver.openInputStream(originalUri);
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, op);
                in.close();
                // decodeStream returns null for data it can't decode, so nothing is saved or sent
                // in that case.
                if (bitmap == null) {
                    ShowToast.showShort(this, R.string.open_failed);
                    return;
                }
                FileOutputStream fout = null;
                File file = new File(UserContants.IMAGE_CACHE_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String filename = file.getPath() + "/" + name;
                try {
                    fout = new FileOutputStream(filename);
                    // Gallery images are re-encoded as JPEG at full quality into the image cache
                    // folder.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fout != null) {
                        try {
                            fout.flush();
                            fout.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                bitmap.recycle();
                upLoadAllMsg(filename, "picture");
            } catch (IOException e) {
                ShowToast.showShort(this, R.string.open_failed);
            }
        }
    }

    // 上传语音和图片
    @SuppressWarnings("deprecation")
    public void upLoadAllMsg(String msgPath, final String type) {
        // Sends one message of type text, picture or voice. Fields are the token, the friend as
        // dst_user_id, devicetype, file_type, then title for text or uploadfile for media, with
        // spantime holding the clip length for voice.
        try {
            String requestUrl = "http://www.yogachat.example/index.php/message/send_message/";
            final RequestParams params = new RequestParams();// 创建RequestParams添加的请求参数
            params.put("token", mSpUtil.getToken());
            params.put("dst_user_id", roominfo.getSendId());
            // 设备类型 默认安卓（3）
            params.put("devicetype", 3);
            if (type.equals("text")) {
                params.put("file_type", "text");// 文本
                params.put("title", msgPath);// 发送内容
                params.put("spantime", "");
                // Text is shown and the input cleared before the request is made; pictures and
                // voice appear only after the server answers.
                setLocalMsg(msgPath, type);
                mMsgInput.setText("");// 清空输入框
            } else if (type.equals("picture")) {
                File file = new File(msgPath);
                // A missing or empty file adds no file_type or uploadfile field.
                if (file.exists() && file.length() > 0) {
                    params.put("file_type", "picture");// 图片
                    params.put("uploadfile", file);
                    params.put("spantime", "");
                }
            } else if (type.equals("voice")) {
                File file = new File(msgPath);
                if (file.exists() && file.length() > 0) {
                    params.put("file_type", "voice");// 音频
                    params.put("uploadfile", file);
                    params.put("spantime", UserContants.recodeTime);
                }
            }
            AsyncHttpClient client = new AsyncHttpClient();
            // The response handler is created on the UI thread, so its callbacks can update the
            // list and show toasts.
            client.post(requestUrl, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {
                    if (responseCode == 200) {
                        String strBody = new String(responseBody);
                        try {
                            JSONObject resultAllData = new JSONObject(strBody);
                            // errcode 0 means success, and a non-empty "data" value becomes a
                            // local row via setLocalMsg; any other code shows the server's
                            // errdesc.
                            if (resultAllData.getInt("errcode") == 0) {
                                String resultPath = resultAllData.getString("data");
                                if (!resultPath.equals("")) {
                                    setLocalMsg(resultPath, type);
                                }
                            } else {
                                ShowToast.showShort(ChattingActivity.this, resultAllData.getString("errdesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    // Any failed response or connection error shows one generic toast, and a text
                    // row already added stays in the list.
                    ShowToast.showShort(ChattingActivity.this, "服务器连接失败了,请稍后再试哦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按住录音，松开发送
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing starts a clip, releasing stops it and sends it if long enough, and cancelling
        // stops it without sending. Returning false leaves the button's normal touch handling in
        // place.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a second press from starting another recorder while one is running.
                if (UserContants.RECODE_STATE != UserContants.RECORD_ING) {
                    chat_audio = new AudioRecorder("voice");
                    // The state is set before mythread so the polling loop's condition is true
                    // when it starts.
                    UserContants.RECODE_STATE = UserContants.RECORD_ING;
                    voiceDialog = new VoiceDialogManager(this);
                    voiceDialog.showVoiceDialog();
                    try {
                        chat_audio.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mythread();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (UserContants.RECODE_STATE == UserContants.RECORD_ING) {
                    // The state changes first so the polling loop exits and the handler's
                    // time-limit branch skips this clip.
                    UserContants.RECODE_STATE = UserContants.RECODE_ED;
                    if (voiceDialog != null) {
                        voiceDialog.dismiss();
                    }
                    try {
                        chat_audio.stop();
                        voiceValue = 0.0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the polling thread advances recodeTime, so the length compared here is
                    // in 0.2 s steps.
                    if (UserContants.recodeTime < UserContants.MIX_TIME) {
                        ShowToast.showShort(ChattingActivity.this, R.string.record_time_short_alert);
                        UserContants.RECODE_STATE = UserContants.RECORD_NO;
                    } else {
                        voicePath = chat_audio.getPath();
                        upLoadAllMsg(voicePath, "voice");
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancelling stops the recorder and leaves the state at RECODE_ED without
                // uploading anything.
                if (UserContants.RECODE_STATE == UserContants.RECORD_ING) {
                    UserContants.RECODE_STATE = UserContants.RECODE_ED;
                    if (voiceDialog != null) {
                        voiceDialog.dismiss();
                    }
                    try {
                        chat_audio.stop();
                        voiceValue = 0.0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Each call starts a new thread running the same ImgThread, which works only through the
     * static recording fields and its handler.
     */
    public void mythread() {
        recordThread = new Thread(ImgThread);
        recordThread.start();
    }

    protected void onDestroy() {
        // Unregistering before super.onDestroy stops push callbacks from reaching this activity
        // once it is destroyed.
        MyPushMessageReceiver.msgListeners.remove(this);
        super.onDestroy();
    }
}
