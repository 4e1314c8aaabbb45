/*
 * Keeps the player's VIP status and a three-entry purchase list, as a lazily created shared
 * instance. initData reads the status and then a price and discount for each entry, while updata
 * reads the status only. Both then copy the VIP flag and level into HeroData.
 */
package com.evrabex.data.role;

import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

public class VipData {

    public static final byte MAX_VIP_LEVEL = 9;

    private static VipData   instance;

    public VipVo[]           vips;

    public boolean           isVip;

    public byte              vipLevel;

    public int               vipCurExp;

    public int               vipNextExp;

    public int               coinUpdate;

    public String            time;

    public static VipData getInstance() {
        if (instance == null) {
            instance = new VipData();
        }
        return instance;
    }

    public VipData() {
        time = "";
        vips = new VipVo[3];
        for (int i = 0; i < vips.length; i++) {
            vips[i] = new VipVo();
        }

        // Each entry's image is fetched by its id plus ".png".
        vips[0].id = 5104;
        vips[1].id = 5103;
        vips[2].id = 5101;
        for (int i = 0; i < vips.length; i++) {
            vips[i].di = new DownloadImage(true, (byte) 1,
                    vips[i].id + ".png");
        }
    }
    
    /**
     * Keeps HeroData's VIP fields in step after every decode.
     */
    private void initRoleVip(){
        HeroData.getInstance().isVip = isVip;
        HeroData.getInstance().vipLevel = vipLevel;
    }

    /**
     * Drops the shared instance; the next getInstance builds a fresh one with new images.
     */
    public void clean() {
        instance = null;
    }

    public void initData(Packet p) {
        isVip = p.decodeBoolean();
        vipLevel = p.decodeByte();
        vipCurExp = p.decodeInt();
        vipNextExp = p.decodeInt();
        coinUpdate = p.decodeInt();
        time = p.decodeString();
        // Prices and discounts follow in the order of vips, so the ids 5104, 5103 and 5101 come in
        // that order.
        for (int i = 0; i < vips.length; i++) {
            vips[i].price = p.decodeInt();
            vips[i].discount = p.decodeByte();
        }
        initRoleVip();
    }

    public void updata(Packet p) {
        isVip = p.decodeBoolean();
        vipLevel = p.decodeByte();
        vipCurExp = p.decodeInt();
        vipNextExp = p.decodeInt();
        coinUpdate = p.decodeInt();
        time = p.decodeString();
        initRoleVip();
    }

    public class VipVo {
        public int           id;

        public DownloadImage di;

        public String        name;

        public int           price;

        public byte          discount;
    }

}
