/*
 * Startup screen that spreads loading work over frames by a tick count and shows progress from
 * that count. It also times its own drawing to choose a default performance level. After tick 30
 * it moves to PerformanceTip if a level was just chosen, otherwise to the screen picked by
 * showNext.
 */
package com.evrabex.welcome;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.adapter.Adapters;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.data.battle.TipData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.roleanimi.HeroAnimi;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.Imei;
import com.evrabex.tool.ResController;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Splash extends Activity{

	private Image imgLogo		= ImagesUtil.createImage(R.drawable.logo);
	private Image imgLoadingBg	= ImagesUtil.createImage(R.drawable.loading_bg);
	/**
	 * Counts doing() calls; each loading step runs on one exact tick value.
	 */
	private int tick;
	/**
	 * Smoothed time in ms of one paint() call, used at tick 11.
	 */
	private int msecs;
	/**
	 * Result of ResController.init(), passed on to pick the next screen.
	 */
	private boolean cleanres;

	private void clean(){
		imgLogo.recycle();
		imgLogo		= null;
		imgLoadingBg.recycle();
		imgLoadingBg= null;
		
		FactoryChannel.destoryUniBg();
	}

	/**
	 * cleanres true gives CopyRes for builds without full resources and CleanRes for full ones;
	 * false gives DownloadApk, unless a build without full resources hasn't finished copying,
	 * which gives CopyRes.
	 */
	public static void showNext(Activity g, boolean cleanres_) {
		if (cleanres_) {
			if (!Consts.FULL_RES_VERSION) {
				g.replace(new CopyRes());
			} else {
				g.replace(new CleanRes());
			}
		} else {
			if (!Consts.FULL_RES_VERSION) {
				if(ResController.isDoneCopyRes()){
					g.replace(new DownloadApk());
				}else{
					g.replace(new CopyRes());
				}
			} else {
				g.replace(new DownloadApk());
			}
		}
	}

	/**
	 * Set only when no performance level was stored yet.
	 */
	private boolean showPerformanceTip;
	
	@Override
	public void doing() {
		// Work happens on ticks 1, 2, 4, 5, 7, 10 and 11; the ticks in between only paint
		// progress.
		tick++;
		if(tick == 1) {
			new Imei("", (byte) 3);
		} else if(tick == 2){
			SoundManager.getInstance().loadEffect(R.raw.sfx_001);
			SoundManager.getInstance().loadEffect(R.raw.sfx_002);
			SoundManager.getInstance().loadEffect(R.raw.sfx_407);
		} else if(tick == 4){
			HeroAnimi.load();
			Numbers.loadImgRoleLevel();
			Numbers.loadRoleWealth();
			ImagesUtil.loadLevelBackground();
			ImagesUtil.loadWealthIcos();
			ImagesUtil.loadBtnMenu();
			ImagesUtil.loadVipLevel();
		} else if(tick == 5){
			TipData.init();
		} else if (tick == 7) {
			cleanres = ResController.init();
			Debug.d("Splash.doing:cleanres = ", cleanres);
		} else if (tick == 10) {
			ResSetting.getInstance().readPerformance();
		} else if (tick == 11) {
			// 0 means no level was stored; the level read at tick 10 must be in place before this
			// check.
			if (ResSetting.getInstance().getPerformance() == 0) {
				Debug.d("Splash.doing:set config");
				showPerformanceTip = true;
				// pick a default performance level from screen height and measured paint time
				if (Adapters.SCALE_H < 480 || msecs > 20) {
					ResSetting.getInstance().setPerformance((byte) 3);
				} else if (msecs > 16) {
					ResSetting.getInstance().setPerformance((byte) 2);
				} else {
					ResSetting.getInstance().setPerformance((byte) 1);
				}
				ResSetting.getInstance().writePerformance();
			}
		} else if (tick == 29) {
		} else if (tick > 30) {
			// Images are released before the screen is replaced.
			clean();
			Debug.d("Splash.doing:msecs = ", msecs);
			if (showPerformanceTip) {
				replace(new PerformanceTip(cleanres));
			} else {
				showNext(this, cleanres);
			}
		}
	}
	
	@Override
	public void init() {
		Consts.readIPSetting();
		Consts.readConfigSetting();
	}
	@Override
	public void keyPressed(int keyCode) {
	}
	@Override
	public void paint(Graphics g) {
		long time = System.currentTimeMillis();
		
		// The frame is drawn three times per call, so msecs covers three full draws.
		for (int dup = 0; dup < 3; dup++) {
			// Progress is clamped to 30 ticks: tick 15 shows 50% and tick 40 shows 100%.
			int t = tick > 30 ? 30 : tick;
			int i = 100 * t / 30;
			HighGraphics.fillRect(g, 0, 0, 800, 480, 0x000000);
			if(J2ABMIDletActivity.channel !=null && J2ABMIDletActivity.channel.getChannel_id() == 481){
				HighGraphics.drawImage(g, FactoryChannel.getUINBg(), 0, 0);
				g.setFont(SimpleUtil.MEDIUM_FONT);
				HighGraphics.drawString(g, i+"%", 400, 350, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			}else{
				HighGraphics.drawImage(g, imgLogo, 400, 50, 0, 0, imgLogo.getWidth(), imgLogo.getHeight(), Graphics.HCENTER);
				int x=400-imgLogo.getWidth()/2;
				// The dark cover starts further right as progress rises; with a 400 px logo at 50%
				// it starts 200 px into the logo.
				UIUtil.drawShadowFrame(g, x+imgLogo.getWidth()*i/100, 10, imgLogo.getWidth(), 280, 0x000000, 0xB2);
				HighGraphics.drawImage(g, imgLoadingBg, 400, 294, 0, 0,
						imgLoadingBg.getWidth(), imgLoadingBg.getHeight(), Graphics.HCENTER);
				g.setFont(SimpleUtil.MEDIUM_FONT);
				HighGraphics.drawString(g, i+"%", 400, 305, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			}
		}
		// Running average that weights the new time one tenth: an old value of 20 and a new time
		// of 30 give (30 + 180) / 10 = 21.
		msecs = ((int) (System.currentTimeMillis() - time) + msecs * 9) / 10;
	}

}
