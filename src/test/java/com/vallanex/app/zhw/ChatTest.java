/*
 * Robolectric tests of the guild chat screens, with the test servers and the IM client in the
 * loop. setUp logs in through the app's API client, builds MainActivity, waits for loggedIn and
 * picks a fresh guild id. Messages reach the app through deliver, and the tests idle the main
 * looper before reading views. Rows are read by asking the list's adapter for a freshly bound view
 * of a position. The tests cover history and sending, failed sends and retry, voice playback,
 * member paging and search, the guild notification switch, and a guild page removed before its
 * data arrives.
 */
package com.vallanex.app.zhw;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.vallanex.app.zhw.activity.ChatGuildActivity;
import com.vallanex.app.zhw.activity.ConversationListFragment;
import com.vallanex.app.zhw.activity.GuildSettingActivity;
import com.vallanex.app.zhw.activity.MainActivity;
import com.vallanex.app.zhw.activity.MemberListActivity;
import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.BaseResponse;
import com.vallanex.app.zhw.api.response.GuildInfoResponse;
import com.vallanex.app.zhw.api.response.LoginResponse;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.bean.UserProfile;
import com.vallanex.app.zhw.utils.AppSettings;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static com.vallanex.app.zhw.TestServers.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private ActivityController<MainActivity> main;
    private String guildId;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        GlobalState.reset();
        // Chat notifications are on globally, so in the switch test the guild switch alone decides
        // whether a notification appears.
        AppSettings.getInstance().setChatMsgNotification(true);
        // The auth token comes from a real login call answered by the test servers, while the
        // profile below is filled in by hand.
        GlobalState.authToken = ChatTest.<LoginResponse>answer(cb -> ApiClient.getInstance().doLogin("demo", "123456", "", cb)).data;
        GlobalState.userProfile = new UserProfile();
        GlobalState.userProfile.uid = "10001";
        GlobalState.userProfile.nickname = "演示会长";
        GlobalState.userProfile.avatar = TestServers.api.account("demo").avatar;
        // The main screen fetches the IM token and connects, as after a login.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for loggedIn means every test starts with the main screen's connection already
        // made.
        waitFor(() -> GlobalState.loggedIn);
        // A fresh guild id per test keeps messages delivered in one test out of another test's
        // conversation.
        guildId = "g" + System.nanoTime();
    }

    @After
    public void tearDown() {
        // Runs MainActivity through the rest of its lifecycle so it does not outlive the test.
        main.pause().stop().destroy();
    }

    @Test
    public void guildChatShowsTheLatestTenAndSendsText() {
        // The times start an hour back. m1 is at t0 plus 1 minute and m6 at t0 plus 6 minutes; m7
        // is at t0 plus 7 minutes plus 10, so t0 plus 17 minutes, and the rows after it are again
        // a minute apart.
        long t0 = System.currentTimeMillis() - 3_600_000L;
        for (int i = 1; i <= 12; i++) {
            // Rows 1..6 are a minute apart; row 7 comes 10 minutes after row 6.
            deliver(guildId, "m" + i, t0 + i * 60_000L + (i >= 7 ? 600_000L : 0));
        }
        idle();
        ChatGuildActivity chat = openGuildChat();
        waitFor(() -> GlobalState.guildGroup != null);
        // Only the ten latest of the twelve show, m3 to m12. Row 4 is m7, the first message after
        // the gap, so its time label shows, while m8's, one minute later, does not.
        assertEquals(10, count(chat));
        assertEquals("m3", text(chat, 0));
        assertEquals("m12", text(chat, 9));
        assertEquals(View.VISIBLE, timeLabel(chat, 0));
        assertEquals(View.GONE, timeLabel(chat, 1));
        assertEquals(View.VISIBLE, timeLabel(chat, 4));
        assertEquals(View.GONE, timeLabel(chat, 5));

        EditText input = chat.findViewById(R.id.et_input);
        assertTrue(chat.findViewById(R.id.btn_send).isEnabled());
        input.setText("大家好");
        click(chat, R.id.btn_send);
        // Sending clears the input and appends a row at once with neither retry nor progress
        // showing, so the send finished within click's idle.
        assertEquals("", input.getText().toString());
        assertEquals(11, count(chat));
        View sent = row(chat, 10);
        assertEquals("大家好", ((TextView) sent.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, sent.findViewById(R.id.iv_retry).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.progress).getVisibility());
        // The list follows the conversation: the new row is the last one in view.
        ListView list = chat.findViewById(R.id.list);
        assertEquals(10, lastInView(list));

        // An incoming message of this conversation is appended; one of another is not.
        deliver(guildId, "新消息", 0);
        deliver("other", "别处", 0);
        idle();
        assertEquals(12, count(chat));
        assertEquals("新消息", text(chat, 11));
        assertEquals(11, lastInView(list));

        // Pulling the list at its top loads the two earlier ones.
        list.setSelection(0);
        idle();
        drag(chat.findViewById(R.id.refresh_layout), 10, 400);
        assertEquals(14, count(chat));
        assertEquals("m1", text(chat, 0));

        // The notice panel: extra button toggles it, back closes it first.
        click(chat, R.id.extra_button);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.note_layout).getVisibility());
        assertEquals(GlobalState.guildGroup.getNotice(), ((TextView) chat.findViewById(R.id.tv_guild_note)).getText().toString());
        click(chat, R.id.left_button);
        assertEquals(View.GONE, chat.findViewById(R.id.note_layout).getVisibility());
        assertFalse(chat.isFinishing());
        // getNextStartedActivity reads the intent that Robolectric recorded; the settings activity
        // itself is not run.
        click(chat, R.id.right_button);
        assertEquals(GuildSettingActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // With the panel already closed, back finishes the screen.
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void failedSendShowsRetryAndATapResends() {
        // Opened while logged out, the screen disables sending. That screen is finished before the
        // flag is set back.
        GlobalState.loggedIn = false;
        ChatGuildActivity offline = openGuildChat();
        assertFalse(offline.findViewById(R.id.btn_send).isEnabled());
        offline.finish();

        GlobalState.loggedIn = true;
        ChatGuildActivity chat = openGuildChat();
        // With the IM client disconnected, the send fails, leaving a single row with its retry
        // icon shown.
        RongIMClient.getInstance().disconnect();
        ((EditText) chat.findViewById(R.id.et_input)).setText("在吗");
        click(chat, R.id.btn_send);
        assertEquals(1, count(chat));
        View failed = row(chat, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.iv_retry).getVisibility());

        // Reconnecting with the stored IM token lets the retry succeed. The resent text arrives as
        // a second row, and the failed row stays.
        RongIMClient.connect(GlobalState.imToken, null);
        failed.findViewById(R.id.iv_retry).performClick();
        idle();
        assertEquals(2, count(chat));
        assertEquals("在吗", text(chat, 1));
        assertEquals(View.GONE, row(chat, 1).findViewById(R.id.iv_retry).getVisibility());

        // Guild info that can't be fetched is told, and the screen closes.
        GlobalState.guildGroup = null;
        GlobalState.authToken = "stale";
        ChatGuildActivity noInfo = openGuildChat();
        waitFor(noInfo::isFinishing);
        assertEquals("无法获取公会信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receivedVoicePlaysOnTapAndAnUnplayableOneIsTold() {
        // ok.amr gets a 3000 ms duration with no preparation delay; bad.amr throws IOException
        // when it is set as the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///voices/ok.amr"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource("file:///voices/bad.amr"), new IOException("unreadable"));
        // Both messages arrive before the chat opens, so they become rows 0 and 1. The 3 and 2 are
        // the voice lengths in seconds, and the duration label shows 3″.
        deliver(guildId, VoiceMessage.obtain(Uri.parse("file:///voices/ok.amr"), 3), 0);
        deliver(guildId, VoiceMessage.obtain(Uri.parse("file:///voices/bad.amr"), 2), 0);
        idle();
        ChatGuildActivity chat = openGuildChat();
        View voice = row(chat, 0).findViewById(R.id.iv_voice);
        assertEquals("3″", ((TextView) row(chat, 0).findViewById(R.id.tv_duration)).getText().toString());
        // A tap starts playback and the animation. Idling 4 s of looper time passes the end of the
        // 3 s clip, after which the view is back on the voice_left3 drawable.
        voice.performClick();
        idle();
        assertTrue(((AnimationDrawable) voice.getBackground()).isRunning());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.voice_left3, shadowOf(voice.getBackground()).getCreatedFromResId());

        // The second clip fails when it is loaded, and the screen reports this with a toast.
        row(chat, 1).findViewById(R.id.iv_voice).performClick();
        idle();
        assertEquals("无法播放该语音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberListPagesSearchesAndCounts() throws Exception {
        GlobalState.guildInfo = ChatTest.<GuildInfoResponse>answer(cb -> ApiClient.getInstance().getGuildInfo(GlobalState.authToken, cb)).data;
        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        ListView list = members.findViewById(R.id.list);
        TextView count = members.findViewById(R.id.tv_count);
        // The count label shows 150 right after setup, before the first page has filled the list
        // to 100.
        assertEquals("150", count.getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 100);
        // Sorted by order within the page: the chairman (level 1) first.
        assertEquals("演示会长", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());

        // A search holds for the pages that arrive after it: 19 names with a 9 in the first
        // page, 5 more in the second.
        EditText keyword = members.findViewById(R.id.keyword);
        keyword.setText("9");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(19, list.getAdapter().getCount());
        assertEquals("19", count.getText().toString());
        scrollToEnd(list);
        // scrollToEnd asks for the next page, and only its 5 matching names are added: 19 + 5 =
        // 24. The count label follows the filtered list.
        waitFor(() -> list.getAdapter().getCount() != 19);
        assertEquals(24, list.getAdapter().getCount());
        assertEquals("24", count.getText().toString());
        // A further scroll brings nothing, because 100 of the 150 were in the first page and the
        // second page held the rest.
        scrollToEnd(list);
        idle();
        assertEquals(24, list.getAdapter().getCount());
        // Clearing the keyword shows every loaded member again from both pages, 150 in all.
        members.findViewById(R.id.clear).performClick();
        idle();
        assertEquals(150, list.getAdapter().getCount());
        assertEquals("150", count.getText().toString());
    }

    @Test
    public void guildNotifySwitchIsWhatTheMainScreenReads() throws Exception {
        // Opening the chat first fills GlobalState.guildGroup, whose notice the settings screen is
        // compared against.
        GlobalState.guildInfo = ChatTest.<GuildInfoResponse>answer(cb -> ApiClient.getInstance().getGuildInfo(GlobalState.authToken, cb)).data;
        ChatGuildActivity chat = openGuildChat();
        waitFor(() -> GlobalState.guildGroup != null);
        chat.finish();
        GuildSettingActivity setting = Robolectric.buildActivity(GuildSettingActivity.class).setup().get();
        assertEquals("演示公会", ((TextView) setting.findViewById(R.id.iv_guild_name)).getText().toString());
        assertEquals("会长:演示会长", ((TextView) setting.findViewById(R.id.iv_chairman_name)).getText().toString());
        assertEquals(GlobalState.guildGroup.getNotice(), ((TextView) setting.findViewById(R.id.tv_guild_note)).getText().toString());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The switch is the last view of the setting row's right part.
        CheckBox sw = (CheckBox) ((ViewGroup) ((ViewGroup) setting.findViewById(R.id.item_close_notify_guild)).getChildAt(0)).getChildAt(2);
        assertTrue(sw.isChecked());
        // With the switch turned off, a delivered message adds no notification.
        sw.performClick();
        idle();
        int before = shadowOf(nm).size();
        deliver(guildId, "静音", 0);
        idle();
        assertEquals(before, shadowOf(nm).size());

        // Turned back on, the switch lets the next message post exactly one notification.
        sw.performClick();
        deliver(guildId, "响铃", 0);
        idle();
        assertEquals(before + 1, shadowOf(nm).size());

        click(setting, R.id.rl_members);
        assertEquals(MemberListActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guildPageLeftBeforeItsGuildArrivesIsLeftAlone() {
        // Clearing guildInfo makes the fragment fetch it. Replacing the fragment straight away
        // means the answer arrives for a fragment that has already been removed.
        GlobalState.guildInfo = null;
        FragmentManager fragments = main.get().getSupportFragmentManager();
        fragments.beginTransaction().add(R.id.content, new ConversationListFragment(), "guild").commit();
        idle();
        fragments.beginTransaction().replace(R.id.content, new Fragment(), "other").commit();
        idle();
        // There is no assertion after the waits: the test passes if the late answers are handled
        // without an exception.
        waitFor(() -> GlobalState.guildInfo != null);
        // The guild's group request may follow; its answer, too, finds the page gone.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    // --- helpers ---

    private ChatGuildActivity openGuildChat() {
        // targetId is the extra the chat screen is opened with, and it names the conversation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGuildActivity.class).putExtra("targetId", guildId);
        ChatGuildActivity chat = Robolectric.buildActivity(ChatGuildActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    private static void deliver(String target, String text, long time) {
        deliver(target, TextMessage.obtain(text), time);
    }

    /** The IM server hands a member's message of the conversation to this user. */
    private static void deliver(String target, MessageContent content, long time) {
        // Every message comes from the same member, 20002, as a group message whose target is the
        // conversation id.
        content.setUserInfo(new UserInfo("20002", "成员002", Uri.parse("http://127.0.0.1/a.png")));
        Message message = Message.obtain(target, Conversation.ConversationType.GROUP, content);
        message.setSenderUserId("20002");
        message.setSentTime(time);
        // The IM client hands the message to the app as received. Tests idle the main looper
        // afterwards so the app's handling has run before they look.
        RongIMClient.deliver(message);
    }

    private static int count(Activity chat) {
        return ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount();
    }

    /** Row view of a position, made and bound as the list does. */
    private static View row(Activity chat, int position) {
        ListView list = chat.findViewById(R.id.list);
        // getView with no convertView inflates and binds a new row on each call, so a row can be
        // read even when it is off screen, but changing it does not touch the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Activity chat, int position) {
        return ((TextView) row(chat, position).findViewById(R.id.tv_content)).getText().toString();
    }

    private static int timeLabel(Activity chat, int position) {
        return row(chat, position).findViewById(R.id.tv_time).getVisibility();
    }

    /** The last row in view once the list has laid itself out. */
    private static int lastInView(ListView list) {
        // 500 ms of looper time lets the layout and any scroll after an update finish before the
        // last visible position is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return list.getLastVisiblePosition();
    }

    private static void scrollToEnd(ListView list) {
        // Jumping to the last row and then dragging up from y 300 to y 200 scrolls past the end,
        // which is what makes the list ask for its next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        drag(list, 300, 200);
    }

    private static void drag(View v, float fromY, float toY) {
        // One down event, five moves 100 ms apart and an up event at 1000 ms, all at mid-width.
        // From y 10 to y 400 the moves land at 88, 166, 244, 322 and 400.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    private static void click(Activity a, int id) {
        // performClick runs the listener at once; the idle then runs whatever the listener posted.
        a.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // idle runs only tasks already due on the main looper and does not advance the clock,
        // which is why the timed checks use idleFor.
        shadowOf(getMainLooper()).idle();
    }


    /** The server's answer to one call of the app's API client. */
    private static <T extends BaseResponse> T answer(Consumer<ApiCallback<T>> call) {
        // Turns one callback-style API call into a blocking one. Only onSuccess is overridden, so
        // only a successful answer ends the wait.
        AtomicReference<T> body = new AtomicReference<>();
        call.accept(new ApiCallback<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(T response) {
                body.set(response);
            }
        });
        waitFor(() -> body.get() != null);
        return body.get();
    }
}
