/*
 * Decodes chat, notice, item-info, prop-sending and tip responses by the low byte of their packet
 * type, and builds the matching request packets. Chat responses are formatted and spread to
 * several places: the battle log or the top banner, the chat list store, and room chat when
 * roomMsg is set. The other responses store decoded values in public fields and set an Enable flag
 * that nothing here clears, leaving other code to read and reset it. Request codes 1, 3, 5 and 7
 * sit beside response codes 2, 4, 6 and 8 in parse.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.data.ChatChannel;
import com.evrabex.data.Message;
import com.evrabex.data.chat.RecentRole;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.notice.Notice;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.dialog.ChatDialog;
import com.evrabex.game.room.chat.RoomChat;
import com.evrabex.game.square.gametips.Tips;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.game.user.chat.RecRoleLists;
import com.evrabex.game.user.chat.allbugle.BugleDatas;
import com.evrabex.net.Packet;
import com.evrabex.resource.ChatExpression;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.TopMessage;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessItem;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

import java.util.ArrayList;

public class AttachHandler extends Handler {

    /**
     * battleMeg and roomMsg are only read here. They choose between the battle log and the top
     * banner for chat, and decide whether chat is also copied to room chat.
     */
    public boolean battleMeg;
    public boolean noticeEnable;
    public boolean propInfoEnable;
    public boolean roomMsg;
    public boolean sendPropEnable;
    public boolean showShop;
    public boolean tipMessageEnable;
    public short getIndex;
    public byte propInfoOption;
    public int noticeCount;
    public ItemValue itemValue;
    public String tipMsg;
    public ArrayList<Notice> notices;

    public AttachHandler(int type) {
        super(type);
        notices = new ArrayList<Notice>();
    }

    /**
     * notices is never cleared here, so each response appends to it. noticeCount holds only the
     * latest response's count, not the list size.
     */
    private void resNotice(Packet packet) {
        noticeCount = packet.decodeInt();
        for (int i = 0; i < noticeCount; i++) {
            notices.add(new Notice(packet));
        }
        noticeEnable = true;
    }

    /**
     * Only option 0 carries an item value. For any other option the flag is still set, but
     * itemValue keeps whatever an earlier response left.
     */
    private void resProInfo(Packet packet) {
        propInfoOption = packet.getOption();
        if (propInfoOption == 0) {
            itemValue = new ItemValue(packet);
        }
        propInfoEnable = true;
    }

    private void resReceiveTips(Packet packet) {
        short tipType = packet.decodeShort();
        String strTips = packet.decodeString();
        Debug.w("receive tips:" + tipType + "_" + strTips);
        Tips.getInstance().addTip((byte) tipType, strTips);
    }

    /**
     * The read order is fixed: name, content, the two extra strings only for type 7, then the
     * frame byte. Decoding the frame first would misread the rest.
     */
    private void resSendMessage(Packet packet) {
        int senderId = packet.getId();
        byte sendType = packet.getOption();
        String senderName = packet.decodeString();
        ChatExpression.loadChatImages();
        String strChatContents = ChatExpression.strChangeExp(packet.decodeString());
        if (sendType == 7) {
            String strBugle = packet.decodeString();
            String strVipTitle = packet.decodeString();
            BugleDatas.getInstance().addBugle(senderName, strVipTitle, strBugle, strChatContents);
        }
        byte frameIndex = packet.decodeByte();
        String strMessage = null;
        // Messages from others are prefixed with the sender's name unless the name is empty or the
        // type is 0 or 6, using net_attach2 for type 1 and net_attach1 otherwise. Type 5 also
        // plays a sound and records the sender as a recent role with id -1.
        if (senderId != HeroData.getInstance().id) {
            StringBuffer content = new StringBuffer();
            if (sendType == 5) {
                if (!senderName.equals(""))
                    content.append(Strings.format(R.string.net_attach1, new Object[]{senderName}));
                content.append(strChatContents);
            } else if (sendType == 6) {
                content.append(strChatContents);
            } else {
                if (sendType != 0 && !senderName.equals("")) {
                    if (sendType == 1)
                        content.append(Strings.format(R.string.net_attach2, new Object[]{senderName}));
                    else
                        content.append(Strings.format(R.string.net_attach1, new Object[]{senderName}));
                }
                content.append(strChatContents);
            }
            if (sendType == 5)
                SoundManager.getInstance().playEffect(R.raw.sfx_201);
            strMessage = content.toString();
            if (sendType == 5)
                RecRoleLists.getInstance().addRole(new RecentRole(-1, senderName));
        } else {
            // The hero's own messages always get a prefix. Type 5 uses net_attach3 with the sender
            // name from the packet, and every other type uses the hero's own name.
            StringBuffer content = new StringBuffer();
            if (sendType == 5) {
                content.append(Strings.format(R.string.net_attach3, new Object[]{senderName}));
                content.append(strChatContents);
            } else {
                if (sendType == 1) {
                    content.append(Strings.format(R.string.net_attach2, new Object[]{HeroData.getInstance().name}));
                } else
                    content.append(Strings.format(R.string.net_attach1, new Object[]{HeroData.getInstance().name}));
                content.append(strChatContents);
            }
            strMessage = content.toString();
        }
        if (strMessage != null) {
            // In battle, a frame index from 1 to 9 is passed on with the message, with wider
            // spacing after the channel label. A frame of 0, of 10 or more, or a negative one
            // falls back to the plain form, and type 6 gets no label.
            if (battleMeg) {
                if (sendType != 6) {
                    if (frameIndex > 0 && frameIndex < 10)
                        BattleMessage.getInstance().add(
                                "[" + ChatChannel.getName(sendType) + "]      " + strMessage,
                                ChatChannel.getColor(sendType), frameIndex, sendType);
                    else
                        BattleMessage.getInstance().add(
                                "[" + ChatChannel.getName(sendType) + "]" + strMessage,
                                ChatChannel.getColor(sendType));
                } else {
                    BattleMessage.getInstance().add(strMessage, ChatChannel.getColor(sendType));
                }
                // Types 2 and 4 also show the raw text as a chat dialog on the sender's battle
                // role, but only if BattleRoles has a role for that id.
                if (sendType == 2 || sendType == 4) {
                    BattleRole battleRole = BattleRoles.getInstance().get(senderId);
                    if (battleRole != null)
                        battleRole.addDialog(new ChatDialog(battleRole, strChatContents));
                }
            } else {
                Message topMessage = new Message(sendType, senderId, senderName, strMessage, TopMessage.getWidth(), frameIndex);
                TopMessage.getInstance().add(topMessage);
            }
            // Every chat message also goes to the chat list store, in or out of battle, using
            // Message.getWidth rather than the banner width.
            Message chatMessage = new Message(sendType, senderId, senderName, strMessage, Message.getWidth(), frameIndex);
            ChatListStore.getInstance().addMessage(chatMessage);
        }
        // Room chat gets the converted content without any name prefix, for every type.
        if (roomMsg)
            RoomChat.getInstance().add(senderId, strChatContents);
    }

    private void resSendProp(Packet packet) {
        getIndex = packet.decodeShort();
        sendPropEnable = true;
    }

    /**
     * Option 1 adds a MessageItem that also carries the packet id, and option 2 a plain MessItem.
     * Any other option only stores the text in tipMsg.
     */
    private void resTipMessage(Packet packet) {
        tipMsg = packet.decodeString();
        if (packet.getOption() == 1) {
            MessageManager.getInstance().addMessageItem(
                    new MessageItem(tipMsg, packet.getId()));
        } else if (packet.getOption() == 2) {
            MessItem item = new MessItem(tipMsg);
            MessageManager.getInstance().addMessageItem(item);
        }
        tipMessageEnable = true;
    }

    @Override
    public void parse(Packet packet) {
        // Only the low byte matters here, since the high byte has already chosen this handler. For
        // example, type 2624 (10 << 8 | 64) gives 64 and goes to resReceiveTips, and unlisted
        // codes are ignored.
        switch (packet.getType() & 255) {
            case 2:
                resSendMessage(packet);
                break;
            case 4:
                resNotice(packet);
                break;
            case 6:
                resSendProp(packet);
                break;
            case 8:
                resProInfo(packet);
                break;
            case 64:
                resReceiveTips(packet);
                break;
            case 255:
                resTipMessage(packet);
                break;
        }
    }

    public void reqNotice(byte targetendId) {
        Packet packet = new Packet(3);
        packet.setOption(targetendId);
        send(packet);
    }

    public void reqProInfo(short id) {
        Packet packet = new Packet(7);
        packet.enter(id);
        send(packet);
    }

    /**
     * For type 7 the target is written as a short ahead of the two strings; other types carry no
     * target field.
     */
    public void reqSendMessage(byte type, int senderId, int targetendid, String strSend,
                               String strAttach) {
        Packet packet = new Packet(1);
        packet.setOption(type);
        if (type == 7)
            packet.enter((short) targetendid);
        packet.enter(strSend);
        packet.enter(strAttach);
        send(packet);
    }

    public void reqSendMessage(byte type, int senderId, String targeted, String strSend,
                               String strAttach) {
        Packet packet = new Packet(1);
        packet.setOption(type);
        // For type 5 a flag byte says how the target is identified: 0 followed by the name, or 1
        // followed by senderId when no name is given.
        if (type == 5) {
            if (targeted != null) {
                packet.enter((byte) 0);
                packet.enter(targeted);
            } else {
                packet.enter((byte) 1);
                packet.enter(senderId);
            }
        } else if (type == 7) {
            if (targeted != null && targeted != "") {
                try {
                    // The parsed number is narrowed to a byte, so "300" becomes 44. Text that does
                    // not parse writes no target byte, and the message is still sent.
                    byte i = (byte) Integer.parseInt(targeted);
                    packet.enter(i);
                } catch (Exception e) {
                }
            }
        }
        packet.enter(strSend);
        packet.enter(strAttach);
        send(packet);
    }

    public void reqSendProp(byte option, short id) {
        Packet packet = new Packet(5);
        packet.setOption(option);
        packet.enter(id);
        send(packet);
    }

}
