/*
 * Runs the login panel of the welcome screen: a canvas-drawn frame with a save-password checkbox
 * and a second button, plus Android account and password fields inflated over the canvas. Saved
 * accounts are read from the shared settings, and those of the current channel type are kept in
 * three parallel lists that feed the drop-down. Each frame, doing() runs the slide animation,
 * builds the native views once, and copies the typed text back. draw() paints the frame offset by
 * the animation's Y. Button, drop-down, channel and animation events all return through
 * eventCallback(), and addNewAccount() moves the entry in use to the front before writing the list
 * back.
 */
package com.evrabex.welcome.main;

import android.graphics.Canvas;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrabex.MainCanvas;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Adapters;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.ChannelAdd;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.welcome.ResetPass;
import com.evrabex.welcome.WelcomeController;
import com.evrabex.window.DropDownListView;
import com.evrabex.window.DropListAdapter;
import com.evrabex.window.MessageManager;
import com.evrabex.window.androidUI.AccountTextFilter;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class LoginView extends Control implements IEventCallback {
    /**
     * Account type tags that a channel pick of 0 or 1 maps to in eventCallback(); a pick of 2 uses
     * Region.CURRENT_REGION instead.
     */
    public static final byte ACOUNT_TYPE_DL_1 = 2;
    public static final byte ACOUNT_TYPE_DL_2 = 3;

    /**
     * Feeds the drop-down straight from newAccountList, so reordering or reloading that list
     * changes what the next redraw of the list shows.
     */
    public class MyDropListAdapter extends DropListAdapter {

        private MyHolder mHolder;
        @Override
        public int getCount() {
            return newAccountList.size();
        }

        @Override
        public Object getItem(int idx) {
            // Items are read by index through getTextBySelectItem(), so no item object or stable
            // id is supplied here.
            return null;
        }

        @Override
        public long getItemId(int idx) {
            return 0;
        }

        @Override
        public String getTextBySelectItem(int idx) {
            return newAccountList.get(idx);
        }

        @Override
        public View getView(int idx, View arg1, ViewGroup arg2) {
            // Rows are recycled: a new row is a single grey 16-size TextView whose holder is
            // stored as its tag, and a reused row gets its holder back from that tag.
            if(arg1 == null){
                mHolder = new MyHolder();
                mHolder.name = new TextView(MIDlet.getActivity());
                mHolder.name.setTextSize(16);
                mHolder.name.setTextColor(0xffaaaaaa);
                arg1 = mHolder.name;
                arg1.setTag(mHolder);
            }
            else{
                mHolder = (MyHolder) arg1.getTag();
            }
            mHolder.name.setText(newAccountList.get(idx));
            return arg1;
        }

    }
    /**
     * Holder kept in a row's tag so a recycled row can be relabelled without building a new
     * TextView.
     */
    static class MyHolder {        
        TextView name;
    }

    private EditText uAccout;
    private EditText uPass;
    /**
     * True while the account field holds focus, false once the password field does; draw() uses it
     * to choose which row gets the mm_bg4 frame.
     */
    private boolean pressUp;
    private ImageButton imgBtn;
    private DropDownListView mDropDownList;
    private MyDropListAdapter mDropListAdapter;
    private View conView;

    private String accout;
    private String pass;
    private String tips;
    private MainMenu activity;
    private ButtonLayout btnLayout;
    /**
     * True when both the account and the password are at least 6 characters long; recomputed on
     * every doing() call.
     */
    private boolean canPress;
    private boolean savePass;
    private ResetPass resetPass;
    private ChannelAdd channelAdd;

    /**
     * Raw lists returned by the settings for every saved account; initAccountList() takes out the
     * entries of the current type.
     */
    private ArrayList<Byte> aChannelList;
    private ArrayList<String> accountList;
    private ArrayList<String> passwordList;

    /**
     * Parallel lists holding only the entries of the current account type, so index i is the same
     * account in all three; every reorder must move all three together.
     */
    private ArrayList<Byte> newChannelList;
    private ArrayList<String> newAccountList;
    private ArrayList<String> newPasswordList;
    /**
     * Length limits for the native fields: 12 characters for the account, 13 for the password.
     */
    private InputFilter[] accountFilters;
    private InputFilter[] passFilters;

    public LoginView(MainMenu m) {
        this.activity = m;
        // Index 0 of this layout is the save-password checkbox and index 1 the tip button, in the
        // order init() adds them; btnItem draws them inside a rectangle of 800 by 480.
        btnLayout = new ButtonLayout(null, btnItem);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        savePass = rs.savePass();
        newChannelList = new ArrayList<Byte>();
        newAccountList = new ArrayList<String>();
        newPasswordList = new ArrayList<String>();
        // Loads the lists before init(), because init() reads newAccountList at selectIndex, which
        // is still 0 here.
        initAccountList();
        accountFilters = new InputFilter[1];
        accountFilters[0] = new InputFilter.LengthFilter(12);
        passFilters = new InputFilter[1];
        passFilters[0] = new InputFilter.LengthFilter(13);
        editAnimi = new EditAnimi();
        editAnimi.setIEventCallback(this);
        init();
    }
    /**
     * Lowercases ASCII A to Z only, so "AbC1" becomes "abc1"; other characters are copied
     * unchanged, and empty input gives "".
     */
    private String convert(String s){
        if (s.equals("") || s == null) {
            return "";
        }
        char c1;
        StringBuilder sb = new StringBuilder();
        int len = s.length();
        for (int i = 0; i < len; i++) {
            c1 = s.charAt(i);
            if (c1 >= 'A' && c1 <= 'Z') {
                c1 += 'a' - 'A';
            }
            sb.append(c1);
        }
        return sb.toString();
    }

    /**
     * Splits the saved accounts by type: entries matching curAccountType are copied in order into
     * the new lists and then removed from the raw lists.
     */
    private void initAccountList() {
        rs.readAccount();
        aChannelList = rs.getuChannelType();
        accountList = rs.getuAccount();
        passwordList = rs.getuPassword();
        newChannelList.clear();
        newAccountList.clear();
        newPasswordList.clear();
        for (int i = 0; i < aChannelList.size(); i++) {
            if (aChannelList.get(i) == curAccountType) {
                newChannelList.add(aChannelList.get(i));
                newAccountList.add(accountList.get(i));
                newPasswordList.add(passwordList.get(i));
            }
        }
        // Removal runs from the end so that deleting index i does not shift entries not yet
        // checked; with types [2,3,2] and current type 2, indices 2 and then 0 go, leaving [3].
        for (int i = aChannelList.size() - 1; i >= 0; i--) {
            if (aChannelList.get(i) == curAccountType) {
                aChannelList.remove(i);
                accountList.remove(i);
                passwordList.remove(i);
            }
        }
        Debug.i("LoginView initAccount");
    }

    /**
     * Shows the first account of the current type and, if passwords are saved, its password. With
     * an empty list both fields become "".
     */
    private void setAccount() {
        selectIndex = 0;
        if (newAccountList.size() > 0) {
            accout = newAccountList.get(selectIndex);
            if(savePass){
                pass = newPasswordList.get(selectIndex) ;
            }
        } else {
            accout = "";
            pass = "";
        }
        if (pass == null) {
            pass = "";
        }
        if (accout == null) {
            accout = "";
        }
        // Widget text must be set on the UI thread; invokeAndWait blocks until it is done. Because
        // it calls uAccout, this needs the native views built in doing().
        MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
            @Override
            public void run() {
                uAccout.setText(accout);
                if(savePass){
                    uPass.setText(pass);
                }
            }
        });
    }

    /**
     * Before saving, moves the account in use to the front. A selectIndex of -1 means the account
     * was typed, so an exact text match is looked up; its stored password is replaced by the typed
     * one, then it is moved. An unmatched typed name leaves the lists as they are.
     */
    private void updateList() {
        if(selectIndex <= -1){
            for (int i = 0; i < newAccountList.size(); i++) {
                if (newAccountList.get(i).equals(uAccout.getText().toString())) {
                    selectIndex = i;
                    Debug.w("帐号输入与第几个相同？："+selectIndex);
                    break;
                }
            }
            if(selectIndex != -1){
                if(!newPasswordList.get(selectIndex).equals(pass)){
                    newPasswordList.remove(selectIndex);
                    newPasswordList.add(selectIndex, pass);
                }
                Debug.w("更新帐号，把后边的帐号移动到第一个位置："+selectIndex);
                updateSelectIndex();
            }
            return;
        }
        updateSelectIndex();

    }

    /**
     * Moves entry selectIndex to the front of all three lists together; with accounts [a,b,c] and
     * selectIndex 2 the order becomes [c,a,b].
     */
    private void updateSelectIndex() {
        byte byValue = newChannelList.get(selectIndex);
        newChannelList.remove(selectIndex);
        newChannelList.add(0, byValue);
        String sValue = newAccountList.get(selectIndex);
        newAccountList.remove(selectIndex);
        newAccountList.add(0, sValue);
        sValue = newPasswordList.get(selectIndex);
        newPasswordList.remove(selectIndex);
        newPasswordList.add(0, sValue);
    }

    /**
     * Writes the current-type accounts back in front-first order, then adds the typed account with
     * its name lowercased and the typed password, and saves. Whether a name already in the list is
     * stored twice depends on ResSetting.addAccount.
     */
    public void addNewAccount() {
        updateList();
        for (int i = 0; i < newAccountList.size(); i++) {
            rs.addAccount(newChannelList.get(i), newAccountList.get(i),
                    newPasswordList.get(i));
        }
        rs.addAccount(curAccountType, convert(accout), pass);
        rs.writeAccount();
    }

    public boolean canGoon() {
        return canPress;
    }

    /**
     * Releases the channel picker; afterwards draw and the pointer handlers skip it because they
     * check for null.
     */
    public void destoryChannel() {
        if (channelAdd != null) {
            channelAdd.destroy();
            channelAdd = null;
        }
    }

    @Override
    public void destroy() {
        // Releases every frame and label image, so this view cannot be drawn again after this
        // call.
        super.destroy();
        mm_bg1.recycle();
        mm_bg1 = null;
        mm_text1.recycle();
        mm_text1 = null;
        mm_text2.recycle();
        mm_text2 = null;
        mm_bg2.recycle();
        mm_bg2 = null;
        mm_bg3.recycle();
        mm_bg3 = null;
        mm_bg4.recycle();
        mm_bg4 = null;
        mm_text3.recycle();
        mm_text3 = null;
        mm_text4.recycle();
        mm_text4 = null;
        mm_bg5.recycle();
        mm_bg5 = null;

        // The native panel is detached on the UI thread, and only if doing() ever built it.
        if (conView != null) {
            MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    MainCanvas.getInstance().getFrameLayout().removeView(conView);
                }
            });
        }
        if (resetPass != null) {

            resetPass.destroy();
            resetPass = null;
        }
        // Clears the shared picker index that eventCallback() sets, so a later picker starts from
        // entry 0.
        ChannelAdd.pressIndex = 0;
    }

    @Override
    public void doing() {
        editAnimi.doing();
        // The native views are built only once: the first frame in which uAccout is still null,
        // the animation allows input and the welcome controller allows editing.
        if (uAccout == null && editAnimi.canPress()
                && WelcomeController.getInstance().canShowEdit()) {
            MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    FrameLayout fLayout = MainCanvas.getInstance().getFrameLayout();
                    conView = LayoutInflater.from(MIDlet.getActivity()
                            .getApplicationContext()).inflate(R.layout.login, null);
                    mDropDownList = (DropDownListView) conView.findViewById(R.id.account_list);
                    mDropListAdapter = new MyDropListAdapter();
                    mDropDownList.setAdapter(mDropListAdapter);
                    mDropDownList.setIEventCallback(LoginView.this);
                    uPass = (EditText) conView.findViewById(R.id.password);

                    // Rescales the inflated text size by Adapters.SCALE / 1.5 and makes the field
                    // background transparent, so the canvas-drawn frame shows through.
                    uPass.setTextSize(TypedValue.COMPLEX_UNIT_PX, uPass.getTextSize() * Adapters.SCALE / 1.5f);
                    uPass.setBackgroundColor(0x00000000);
                    FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) uPass
                            .getLayoutParams();
                    // English and Vietnamese layouts place the fields farther right (376 rather
                    // than 321, before conversion by Adapters); draw() moves mm_bg5 by a matching
                    // region test.
                    if(Region.isEn() || Region.isVN()){
                        fl.leftMargin = Adapters.convertX(376);
                    }else{
                        fl.leftMargin = Adapters.convertX(321);
                    }
                    fl.topMargin = Adapters.convertY(248);
                    fl.width = Adapters.convertWH(219);
                    fl.height = Adapters.convertWH(38);
                    imgBtn = (ImageButton) conView.findViewById(R.id.DropButton);
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) imgBtn.getLayoutParams();
                    rl.width=Adapters.convertWH(36);
                    rl.height=Adapters.convertWH(35);
                    // The account field is the edit box inside the drop-down view, so it is sized
                    // through RelativeLayout params while the password field uses FrameLayout
                    // params.
                    uAccout = mDropDownList.getEditText();
                    uAccout.setTextSize(TypedValue.COMPLEX_UNIT_PX, uAccout.getTextSize() * Adapters.SCALE / 1.5f);
                    uAccout.setBackgroundColor(0x00000000);
                    uAccout.addTextChangedListener(new AccountTextFilter());

                    fl = (FrameLayout.LayoutParams) mDropDownList
                            .getLayoutParams();
                    if(Region.isEn() || Region.isVN()){
                        fl.leftMargin = Adapters.convertX(376);
                        fl.topMargin = Adapters.convertY(183);
                        fl.width = Adapters.convertWH(208);
                        fl.height = Adapters.convertWH(184);
                    }else{
                        fl.leftMargin = Adapters.convertX(321);
                        fl.topMargin = Adapters.convertY(186);
                        fl.width = Adapters.convertWH(215);
                        fl.height = Adapters.convertWH(180);
                    }                 
                    rl = (RelativeLayout.LayoutParams) uAccout.getLayoutParams();
                    rl.width=Adapters.convertWH(215);
                    rl.height=Adapters.convertWH(38);
                    uAccout.setFilters(accountFilters);
                    uPass.setFilters(passFilters);

                    fLayout.addView(conView);
                }
            });
            // Listeners are attached after invokeAndWait returns, because uAccout and uPass are
            // only assigned inside that runnable.
            uAccout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View arg0, boolean arg1) {
                    // Focusing the account field closes the drop-down and moves the highlight to
                    // the account row.
                    if (arg1) {
                        mDropDownList.setVisibility(false);
                        pressUp = true;
                    }
                }
            });
            uPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        pressUp = false;
                    }
                }
            });

            // Fills the new fields with the first saved account of the current type.
            setAccount();
        }
        if(uAccout != null){
            // While the account field holds focus, the password is cleared and selectIndex is set
            // to -1 on each frame, marking the account as typed for updateList(). A drop-down pick
            // clears this focus, so its password stays.
            if(uAccout.isFocused()){
                pass = "";
                MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        uPass.setText(pass);
                        selectIndex = -1;
                    }
                });
            }
             accout = uAccout.getText().toString();
            pass = uPass.getText().toString();
        }
        // For example, "player" with "12345" gives false, and "player" with "123456" gives true.
        if (accout.length() >= 6 && pass.length() >= 6) {
            canPress = true;
        } else {
            canPress = false;
        }
        EditTextChangeCheck.getInstance().checkChange();
    }
    @Override
    public void draw(Graphics g) {
        // The focused row gets mm_bg4 and the other row mm_bg3; pressUp true puts mm_bg4 on the
        // account row at Y 159.
        HighGraphics.drawImage(g, pressUp ? mm_bg4 : mm_bg3, 238, editAnimi
                .getUpdateY()
                + 159,
                4);
        HighGraphics.drawImage(g, pressUp ? mm_bg3 : mm_bg4, 238, editAnimi
                .getUpdateY()
                + 221,
                4);
        HighGraphics.drawImage(g, mm_text3, 257, editAnimi.getUpdateY() + 185,
                4);
        HighGraphics.drawImage(g, mm_text4, 257, editAnimi.getUpdateY() + 248,
                4);
        if(Region.isEn() || Region.isVN()){
            HighGraphics.drawImage(g, mm_bg5, 548, editAnimi.getUpdateY() + 183,
                    4);
        }else{
            HighGraphics.drawImage(g, mm_bg5, 499, editAnimi.getUpdateY() + 186,
                    4);
        }
        btnLayout.draw(g);
        // The tip text is drawn in red, and only once the animation allows input.
        if (!tips.equals("") && editAnimi.canPress()) {
            HighGraphics.drawString(g, tips, 315,
                    editAnimi.getUpdateY() + 150, 1, 0xff0000);
        }
        // The channel picker is drawn only after it holds at least one channel name.
        if (channelAdd != null && editAnimi.canPress()
                && channelAdd.getChannelName().size() > 0) {
            channelAdd.draw(g);
        }

    }

    public boolean editCanPress() {
        return editAnimi.canPress();
    }

    @Override
    public void eventCallback(EventResult result, Object obj) {
        if (obj == btnLayout) {
            if (result.event == 0
                    && editAnimi.canPress()) {
                switch (result.value) {
                // Save-password toggle: turning it off clears the password field, then the flag is
                // stored and the current-type accounts are written back before saving.
                case 0:
                    savePass = !savePass;
                    if (!savePass) {
                        MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                uPass.setText("");
                            }
                        });
                    }
                    rs.setSavePass(savePass);
                    // Writes from the last index to the first, the reverse of the order
                    // addNewAccount() uses.
                    for (int i = newAccountList.size() - 1; i >= 0; i--) {
                        rs.addAccount(newChannelList.get(i),
                                newAccountList.get(i), newPasswordList.get(i));
                    }
                    rs.writeAccount();
                    break;
                case 1:
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.getString(R.string.login_tip)));
                    break;
                }
            }
        } else if(obj == mDropDownList) {
            // A drop-down pick: clearing account focus stops doing() from wiping the password, and
            // a value above -1 becomes selectIndex and, with saved passwords, fills that password.
            if (result.event == 0) {
                if(uAccout != null){
                    uAccout.clearFocus();
                }
                if(result.value > -1){
                    selectIndex = result.value;
                    if(savePass){
                        uPass.setText(newPasswordList.get(selectIndex));
                    }
                    Debug.i("LoginView.selectIndex="+selectIndex);
                }
            }
        } else if (obj == resetPass) {
            // 销毁忘记密码的联网界面
            resetPass.destroy();
            // Drops the reference so the same source object does not reach this branch again.
            resetPass = null;
        } else if (obj == channelAdd) {
            if (result.event == 0) {
                // The chosen channel type is passed on only while the channel has not logged in
                // yet.
                if (J2ABMIDletActivity.channel != null && !J2ABMIDletActivity.channel.isHas_login()) {
                    J2ABMIDletActivity.channel.setChannelType(result.value);
                }
                // Maps picker entries 0, 1 and 2 to an account type; other values keep the current
                // type but still reload the list.
                switch (result.value) {
                    case 0 :
                        curAccountType = LoginView.ACOUNT_TYPE_DL_1;
                        break;
                    case 1 :
                        curAccountType = LoginView.ACOUNT_TYPE_DL_2;
                        break;
                    case 2 :
                        curAccountType = Region.CURRENT_REGION;
                        Region.page_channel = Region.CHANNEL_MF;
                        break;
                    default :
                        break;
                }
                // Reloads only the accounts of the new type and shows its first one; this calls
                // into uAccout, so the native views must already exist.
                initAccountList();
                setAccount();
                ChannelAdd.pressIndex = result.value;
            }
        } else if (obj == editAnimi) {
            // Animation values 0 and 1 are passed to the outer callback as EventResult(0, value),
            // with this view as the source.
            if (result.event == 0) {
                switch (result.value) {
                    case 0 :
                        if (eventCallback != null) {
                            eventCallback.eventCallback(new EventResult(
                                    0, 0), this);
                        }
                        break;
                    case 1 :
                        if (eventCallback != null) {
                            eventCallback.eventCallback(new EventResult(
                                    0, 1), this);
                        }
                        break;
                }
            }
        }
    }

    public String getAccount() {
        // Returns "" until doing() has built the native fields.
        return uAccout==null?"":uAccout.getText().toString();
    }

    public boolean getCloseState() {
        return editAnimi.getCloseState();
    }

    public String getPass() {
        return uPass==null?"":uPass.getText().toString();
    }

    public boolean hasDefAccount() {
        // True before the native fields exist, and afterwards only while canPress holds.
        return uAccout == null || canPress;
    }

    /**
     * Resets the text state, shows the saved account at selectIndex, and adds the two buttons that
     * btnItem draws as indices 0 and 1.
     */
    public void init() {
        pass = "";
        tips = "";
        accout = "";
        if (newAccountList.size() > 0) {
            accout = newAccountList.get(selectIndex);
            if(savePass){
                pass = newPasswordList.get(selectIndex);
            }
        }
        // True when there is no channel or the channel has not logged in; passed to the second
        // button.
        boolean selectBtn = J2ABMIDletActivity.channel==null || !J2ABMIDletActivity.channel.isHas_login();
        btnLayout.addItem(258, 306, 136, 34);
        btnLayout.addItem(450, 306, 100, 34, selectBtn);
        pressUp = true;
        // The channel picker is created only for channel id 11 before its login, placed at (633,
        // 150).
        if(J2ABMIDletActivity.channel != null && !J2ABMIDletActivity.channel.isHas_login()&&J2ABMIDletActivity.channel.getChannel_id()== 11) {
            channelAdd = new ChannelAdd(633, 150);
            J2ABMIDletActivity.channel.initChannel(channelAdd, this);
        }
        // Asks the login handler for SMS info when it holds no registration logins yet.
        if (ConnPool.getLoginHandler().regLogins.size() == 0) {
            ConnPool.getLoginHandler().reqSmsInfo();
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
        if (channelAdd != null) {
            channelAdd.pointerDragged(x, y);
        }
    }
    /**
     * Index into the new lists of the chosen account; -1 means the account was typed rather than
     * picked from the drop-down.
     */
    private int selectIndex = 0;

    @Override
    public boolean pointerPressed(int x, int y) {
        // Presses go to the buttons and to the picker if one exists; the result comes from
        // Control.
        btnLayout.pointerPressed(x, y);
        if (channelAdd != null) {
            channelAdd.pointerPressed(x, y);
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
        if (channelAdd != null) {
            channelAdd.pointerReleased(x, y);
        }
    }

    /**
     * After a network timeout the native panel is attached again first. Then every frame-layout
     * child from index 1 on is made visible, so child 0 is left unchanged.
     */
    public void resume() {
        if (WelcomeController.getInstance().netTimeOut) {
            WelcomeController.getInstance().netTimeOut = false;
            Debug.w("add view again");
            MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    MainCanvas.getInstance().getFrameLayout().addView(conView);
                }
            });
        }
        MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
            @Override
            public void run() {
                FrameLayout f = MainCanvas.getInstance().getFrameLayout();
                Debug.w("set visible : child count " + f.getChildCount());
                for (int idx = 1; idx < f.getChildCount(); idx++) {
                    f.getChildAt(idx).setVisibility(View.VISIBLE);
                }
                f.requestLayout();
            }
        });
    }

    public void setClose() {
        editAnimi.setClose();
    }

    public void setIEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * Takes a View visibility constant. Nothing happens before the native views exist, and showing
     * them again also requests a new layout for each field.
     */
    public void setVisible(final int i) {
        if (uAccout != null) {
            MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    conView.setVisibility(i);
                    if (i == View.VISIBLE) {
                        uAccout.requestLayout();
                        uPass.requestLayout();
                        imgBtn.requestLayout();
                    }
                }
            });
        }
    }

    private EditAnimi editAnimi;

    /**
     * Draws the two button-layout items at their layout positions plus the animation offset: item
     * 0 is the checkbox frame, its label 42 pixels to the right, and the tick when savePass is
     * set.
     */
    private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
        @Override
        public void drawLayoutItem(Graphics g, int idx, int gx, int gy, int w,
                int h, boolean isPress) {
            switch (idx) {
            case 0:
                HighGraphics.drawImage(g, mm_bg1, gx, gy + h / 2
                        + editAnimi.getUpdateY(), 2);
                HighGraphics.drawImage(g, mm_text1, gx + 42, gy + h / 2
                        + editAnimi.getUpdateY(), 2);
                if (savePass) {
                    HighGraphics.drawImage(g, mm_bg2, gx + mm_bg1.getWidth() / 2 + 5, gy + h / 2 - 5
                            + editAnimi.getUpdateY(), 3);
                }
                break;
            case 1:
                // The second button shrinks to 90 percent around its centre while pressed; save()
                // and restore() keep that scaling from affecting anything drawn later.
                Canvas c = g.getCanvas();
                c.save();
                c.scale(isPress ? 0.9f : 1.0f, isPress ? 0.9f : 1.0f, gx + w
                        / 2,
                        gy + h / 2 + editAnimi.getUpdateY());
                HighGraphics.drawImage(g, mm_text2, gx + w / 2, gy + h / 2
                        + editAnimi.getUpdateY(), 3);
                c.restore();
                break;
            }
        }
    };

    /**
     * Images load when the view is constructed, as field initializers, and destroy() recycles
     * them.
     */
    private Image mm_bg1 = ImagesUtil.createImage(R.drawable.mm_bg1);
    private Image mm_text1 = ImagesUtil.createImage(R.drawable.mm_text1);
    private Image mm_text2 = ImagesUtil.createImage(R.drawable.mm_text2);
    private Image mm_bg2 = ImagesUtil.createImage(R.drawable.mm_bg2);
    private Image mm_bg3 = ImagesUtil.createImage(R.drawable.mm_bg3);
    private Image mm_bg4 = ImagesUtil.createImage(R.drawable.mm_bg4);
    private Image mm_text3 = ImagesUtil.createImage(R.drawable.mm_text3);
    private Image mm_text4 = ImagesUtil.createImage(R.drawable.mm_text4);
    private Image mm_bg5 = ImagesUtil.createImage(R.drawable.mm_bg5);
    private ResSetting rs = ResSetting.getInstance();
    /**
     * Copied from MainMenu at construction; channel picks later change only this field.
     */
    private byte curAccountType = MainMenu.curAccountType;
}
