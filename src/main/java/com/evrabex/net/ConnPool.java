/*
 * Holds the client's single game socket connection and one lazily created handler per message
 * family, all in static fields, so every caller shares the same instances. Incoming packets go
 * through parsePacket(Packet), which picks a handler from the high byte of the packet type and
 * passes the whole packet to it. Each handler is built with the same number as its case there.
 * Outgoing packets go through send, which stamps the hero id before handing them to the
 * connection. parsePacket() is the polling step: it asks the connection to parse what it has
 * received and then calls checkTimeout.
 */
package com.evrabex.net;

import com.evrabex.adapter.Debug;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.net.handler.AuctionHandler;
import com.evrabex.net.handler.AvatarHandler;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.net.handler.ElementHandler;
import com.evrabex.net.handler.FameHallHandler;
import com.evrabex.net.handler.InvitedFriHandler;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.MailHandler;
import com.evrabex.net.handler.PayHandler;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.net.handler.PushToClientHandler;
import com.evrabex.net.handler.PveHandler;
import com.evrabex.net.handler.RacingHandler;
import com.evrabex.net.handler.ResHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.net.handler.SkillHandler;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.net.handler.TaskHandler;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.net.socket.SocketConn;
import com.evrabex.net.socket.WriteThread;

public class ConnPool {

    /**
     * Created on the first call to getGameConn and then reused by close, send, the timeout methods
     * and both parse paths.
     */
    private static SocketConn gameConn;

    /**
     * Each handler field stays null until its getter first runs; the getter then builds it with
     * its routing code and keeps it. Only battleHandler can be cleared again, through
     * destroyBattleHandler.
     */
    private static AttachHandler attachHandler;
    private static AuctionHandler auctionHandler;
    private static AvatarHandler avatarHandler;
    private static BattleHandler battleHandler;
    private static ElementHandler elementHandler;
    private static FameHallHandler fameHallHandler;
    private static InvitedFriHandler invitedHandler;
    private static ItemHandler itemHandler;
    private static LoginHandler loginHandler;
    private static MailHandler mailHandler;
    private static PayHandler payHandler;
    private static PetHandler petHandler;
    private static PodiumHandler podiumHandler;
    private static PushToClientHandler pushToClientHandler;
    private static PveHandler pveHandler;
    private static RacingHandler racingHandler;
    private static ResHandler resHandler;
    private static RoleHandler roleHandler;
    private static RoomHandler roomHandler;
    private static SkillHandler skillHandler;
    private static SociatyHandler sociatyHandler;
    private static TaskHandler taskHandler;
    private static WeddingHandler weddingHandler;

    /**
     * Closes the shared connection but leaves the object in gameConn, so later calls reuse the
     * same SocketConn rather than building a new one.
     */
    public static void close() {
        getGameConn().close();
    }

    /**
     * The next getBattleHandler call, including one made by packet dispatch, builds a fresh
     * instance, so no state carries over from the old one. Code that still holds the old reference
     * keeps using it.
     */
    public static void destroyBattleHandler() {
        battleHandler = null;
    }

    /**
     * The constructor argument is the handler's routing code. Here 10 matches case 10 in
     * parsePacket(Packet), so the two must be changed together.
     */
    public static AttachHandler getAttachHandler() {
        if (attachHandler == null) {
            attachHandler = new AttachHandler(10);
        }
        return attachHandler;
    }

    public static AuctionHandler getAuctionHandler() {
        if (auctionHandler == null) {
            auctionHandler = new AuctionHandler(9);
        }
        return auctionHandler;
    }

    public static AvatarHandler getAvatarHandler() {
        if (avatarHandler == null) {
            avatarHandler = new AvatarHandler(20);
        }
        return avatarHandler;
    }

    /**
     * Code 5. After destroyBattleHandler this branch runs again and a new instance replaces the
     * old one.
     */
    public static BattleHandler getBattleHandler() {
        if (battleHandler == null) {
            battleHandler = new BattleHandler(5);
        }
        return battleHandler;
    }

    public static ElementHandler getElementHandler() {
        if (elementHandler == null) {
            elementHandler = new ElementHandler(14);
        }
        return elementHandler;
    }

    public static FameHallHandler getFameHallHandler() {
        if (fameHallHandler == null) {
            fameHallHandler = new FameHallHandler(16);
        }
        return fameHallHandler;
    }

    /**
     * Lazily builds the one SocketConn that every static method here shares.
     */
    public static SocketConn getGameConn() {
        if (gameConn == null) {
            gameConn = new SocketConn();
        }
        return gameConn;
    }

    public static InvitedFriHandler getInvitedHandler() {
        if (invitedHandler == null) {
            invitedHandler = new InvitedFriHandler(19);
        }
        return invitedHandler;
    }

    public static ItemHandler getItemHandler() {
        if (itemHandler == null) {
            itemHandler = new ItemHandler(8);
        }
        return itemHandler;
    }

    /**
     * Code 0, so packets with a type from 0 to 255 reach the login handler.
     */
    public static LoginHandler getLoginHandler() {
        if (loginHandler == null) {
            loginHandler = new LoginHandler(0);
        }
        return loginHandler;
    }

    public static MailHandler getMailHandler() {
        if (mailHandler == null) {
            mailHandler = new MailHandler(4);
        }
        return mailHandler;
    }

    public static PayHandler getPayHandler() {
        if (payHandler == null) {
            payHandler = new PayHandler(13);
        }
        return payHandler;
    }

    public static PetHandler getPetHandler() {
        if (petHandler == null) {
            petHandler = new PetHandler(22);
        }
        return petHandler;
    }

    public static PodiumHandler getPodiumHandler() {
        if (podiumHandler == null) {
            podiumHandler = new PodiumHandler(18);
        }
        return podiumHandler;
    }

    public static PushToClientHandler getPushToClientHandler() {
        if (pushToClientHandler == null) {
            pushToClientHandler = new PushToClientHandler(23);
        }
        return pushToClientHandler;
    }

    public static PveHandler getPveHandler() {
        if (pveHandler == null) {
            pveHandler = new PveHandler(6);
        }
        return pveHandler;
    }

    public static RacingHandler getRacingHandler() {
        if (racingHandler == null) {
            racingHandler = new RacingHandler(24);
        }
        return racingHandler;
    }

    public static ResHandler getResHandler() {
        if (resHandler == null) {
            resHandler = new ResHandler(15);
        }
        return resHandler;
    }

    public static RoleHandler getRoleHandler() {
        if (roleHandler == null) {
            roleHandler = new RoleHandler(1);
        }
        return roleHandler;
    }

    public static RoomHandler getRoomHandler() {
        if (roomHandler == null) {
            roomHandler = new RoomHandler(3);
        }
        return roomHandler;
    }

    public static SkillHandler getSkillHandler() {
        if (skillHandler == null) {
            skillHandler = new SkillHandler(7);
        }
        return skillHandler;
    }

    public static SociatyHandler getSociatyHandler() {
        if (sociatyHandler == null) {
            sociatyHandler = new SociatyHandler(11);
        }
        return sociatyHandler;
    }

    public static TaskHandler getTaskHandler() {
        if (taskHandler == null) {
            taskHandler = new TaskHandler(2);
        }
        return taskHandler;
    }

    public static WeddingHandler getWeddingHandler() {
        if (weddingHandler == null) {
            weddingHandler = new WeddingHandler(21);
        }
        return weddingHandler;
    }

    /**
     * Reads the flag from the connection, creating the connection first if none exists yet.
     */
    public static boolean isNetTimeout() {
        return getGameConn().isNetTimeout();
    }

    /**
     * Parsing runs before checkTimeout, so data received in this poll is handled before the
     * timeout check.
     */
    public static void parsePacket() {
        getGameConn().parsePacket();
        getGameConn().checkTimeout();
    }

    public static void parsePacket(Packet packet) {
        Debug.i("recived type is" + packet.getType());
        // The high byte of the type selects the handler, and the low byte is left for the
        // handler's own switch. For example, type 2562 (10 << 8 | 2) gives 10 here and reaches
        // AttachHandler, whose parse takes 2562 & 255 = 2 as a chat message.
        switch (packet.getType() >> 8) {
            case 0:
                getLoginHandler().parse(packet);
                break;
            case 1:
                getRoleHandler().parse(packet);
                break;
            case 2:
                getTaskHandler().parse(packet);
                break;
            case 3:
                getRoomHandler().parse(packet);
                break;
            case 4:
                getMailHandler().parse(packet);
                break;
            case 5:
                getBattleHandler().parse(packet);
                break;
            case 6:
                getPveHandler().parse(packet);
                break;
            case 7:
                getSkillHandler().parse(packet);
                break;
            case 8:
                getItemHandler().parse(packet);
                break;
            case 9:
                getAuctionHandler().parse(packet);
                break;
            case 10:
                getAttachHandler().parse(packet);
                break;
            case 11:
                getSociatyHandler().parse(packet);
                break;
            // There is no case 12, none for 17 further down and no default. Packets whose high
            // byte is 12, 17 or above 24 are logged and otherwise ignored.
            case 13:
                getPayHandler().parse(packet);
                break;
            case 14:
                getElementHandler().parse(packet);
                break;
            case 15:
                getResHandler().parse(packet);
                break;
            case 16:
                getFameHallHandler().parse(packet);
                break;
            case 18:
                getPodiumHandler().parse(packet);
                break;
            case 19:
                getInvitedHandler().parse(packet);
                break;
            case 20:
                getAvatarHandler().parse(packet);
                break;
            case 21:
                getWeddingHandler().parse(packet);
                break;
            case 22:
                getPetHandler().parse(packet);
                break;
            case 23:
                getPushToClientHandler().parse(packet);
                break;
            case 24:
                getRacingHandler().parse(packet);
                break;
        }
    }

    public static void send(Packet packet) {
        // Any id already set on the packet is overwritten with the hero id from WriteThread before
        // the packet is handed to the connection.
        packet.setId(WriteThread.getHeroID());
        getGameConn().handleClientRequest(packet);
    }

    /**
     * Writes straight to the gameConn field rather than through getGameConn, so a connection must
     * already have been created.
     */
    public static void setNetTimeout(boolean isNetTimeout) {
        gameConn.setNetTimeout(isNetTimeout);
    }
}
