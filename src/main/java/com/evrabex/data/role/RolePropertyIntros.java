/*
 * Builds tooltip texts for eight role properties, kept as one lazily created shared instance.
 * Titles and descriptions come from string arrays, while bonus amounts and remaining times for two
 * boost sources come from the server. reqPro and parse form a one-shot request guard: reqPro
 * returns true only when no request has completed or is pending, and parse marks the data as
 * loaded. Each ProIntro rebuilds its cached showString whenever its data changes.
 */
package com.evrabex.data.role;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.vngame.gunny.R;

public class RolePropertyIntros {

    private static RolePropertyIntros   instance;

    public ProIntro[]                   intros;

    private boolean                     isReq;

    private boolean                     isReqing;

    private String[]                    pros;

    private String[]                    proIntros;

    public static RolePropertyIntros getInstance() {
        if (instance == null) {
            instance = new RolePropertyIntros();
        }
        return instance;
    }

    /**
     * Each string is built once before titles exist, then rebuilt after. If an array has fewer
     * than eight entries, the remaining titles or intros stay null, and StringBuffer appends them
     * as "null".
     */
    public RolePropertyIntros() {
        intros = new ProIntro[8];
        for (int i = 0; i < intros.length; i++) {
            intros[i] = new ProIntro();
            intros[i].showString();
        }
        pros = Strings.getStringArray(R.array.user_pro);
        proIntros = Strings.getStringArray(R.array.user_pro_intro);
        for (int i = 0; i < intros.length; i++) {
            if(i<pros.length){
                // Titles and intros are wrapped in the display's colour markup.
                intros[i].title = "<COL=0xff0000|[" + pros[i] + "]>";
            }
            if(i<proIntros.length){
                intros[i].intro = "<COL=0xffffff|[" + proIntros[i] + "]>";
            }
        }
        for (int i = 0; i < intros.length; i++) {
            intros[i].showString();
        }
    }

    /**
     * Resets both request flags so reqPro allows a new request; values already loaded stay.
     */
    public void clean() {
        isReq = false;
        isReqing = false;
    }

    public class ProIntro {
        public String   title;

        public int solutionAdd;
        public int solutionTime;

        public int skillAdd;
        public int skillTime;

        public String   intro;

        public String   showString;

        /**
         * Joins lines with "/m": title, then the solution bonus line, then the skill bonus line,
         * then the intro. A positive amount adds the remaining time in hours, or in minutes when
         * the hour count is 0.
         */
        public void showString(){
            StringBuffer sb = new StringBuffer();
            sb.append(title);
            sb.append("/m" + Strings.getString(R.string.solution) + "  +" + solutionAdd);
            if(solutionAdd>0){
                // 剩余的小时数
                int hour = SimpleUtil.getHoursBySecond(solutionTime);
                
                if(hour>0){
                   sb.append("  <COL=0xff0000|" + Strings.getString(R.string.time_remaining) + ":" + hour + Strings.getString(R.string.hours) + ">");
                } else{
                   sb.append("  <COL=0xff0000|" + Strings.getString(R.string.time_remaining) + ":" + SimpleUtil.getMinutesBySecond(solutionTime) + Strings.getString(R.string.minutes) + ">");
                }
            }
            sb.append("/m" + Strings.getString(R.string.skill) + "  +" + skillAdd);
            if(skillAdd>0){
                // 技能的小时数
                int hour = SimpleUtil.getHoursBySecond(skillTime);
                
                if(hour>0){
                    sb.append("  <COL=0xff0000|" + Strings.getString(R.string.time_remaining) + ":" + hour + Strings.getString(R.string.hours) + ">");
                 } else{
                    sb.append("  <COL=0xff0000|" + Strings.getString(R.string.time_remaining) + ":" + SimpleUtil.getMinutesBySecond(skillTime) + Strings.getString(R.string.minutes) + ">");
                 }
            }
            showString = sb.append("/m" + intro).toString();
        }
        
        /**
         * Four ints in order: solution amount, solution time, skill amount, skill time. The text
         * is then rebuilt.
         */
        public void update(Packet p) {
            solutionAdd = p.decodeInt();
            solutionTime = p.decodeInt();
            skillAdd = p.decodeInt();
            skillTime = p.decodeInt();
            Debug.i("RolePropertyIntros solutionAdd="+solutionAdd,", solutionTime = ",Integer.valueOf(solutionTime));
            showString();
        }
    }

    /**
     * The option byte gives how many entries follow; each entry is a key byte indexing intros,
     * followed by its four ints.
     */
    public void parse(Packet p) {
        byte count = p.getOption();
        Debug.i("RolePropertyIntros count="+count);
        for (int i = 0; i < count; i++) {
            byte key = p.decodeByte();
            Debug.i("RolePropertyIntros key="+key);
            intros[key].update(p);
        }
        isReq = true;
        isReqing = false;
    }

    /**
     * The caller should send a request only on true; the pending flag clears in parse.
     */
    public boolean reqPro() {
        if (isReq || isReqing) {
            return false;
        }
        isReqing = true;
        return true;
    }
}
