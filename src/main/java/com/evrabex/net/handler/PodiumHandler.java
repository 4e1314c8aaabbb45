/*
 * Keeps reward-list state that is filled from server replies. parse routes by the low type byte.
 * resPodList clears both lists and fills mpDatas for option 0 or LimitActDatas for option 2.
 * resPodLoginList then prunes mpDatas using the login data, so it relies on resPodList having run
 * first. The *Enable flags signal that the matching reply has arrived.
 */
package com.evrabex.net.handler;

import com.evrabex.data.podium.MpData;
import com.evrabex.data.podium.MpLoginData;
import com.evrabex.data.podium.MpSignInData;
import com.evrabex.net.Packet;

import java.util.ArrayList;

public class PodiumHandler extends Handler {

	public ArrayList<MpData> mpDatas = new ArrayList<MpData>();
	public ArrayList<MpData> LimitActDatas = new ArrayList<MpData>();
	public int posSize;
	public int limitedSize;
	public MpLoginData mpLoginData;
	public MpSignInData mpSignInDatas;
	
	public byte podListOption;
	public String getPodStr;
	public byte getPodOption;
	public boolean getPodEnable;
	public boolean podListEnable;
	public boolean mpLoginEnable;
	public boolean SignInEnable;
	
	
	public PodiumHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet p) {
		switch (p.getType()&0xFF) {
		case 2:
			resPodList(p);
			break;
		case 4:
			resGetPod(p);
			break;
		case 9:
			resPodLoginList(p);
			break;
		case 6:
			resPodSignInList(p);
			break;
		}

	}
	
	/**
	 * @MethodName: reqGetPod
	 * @parameters 
	 * @return: void 
	 * @ReMark:领取筹码
	 */
	public void reqGetPod(int qId, int mpId, String serverID) {
		// reqGetSignInPod sends the same three body fields under a different packet type.
		Packet p = new Packet(3);
		p.enter(qId);
		p.enter(mpId);
		p.enter(serverID);
		send(p);
	}

	/**
	 * @MethodName: reqGetSignInPod
	 * @parameters 
	 * @return: void 
	 * @ReMark:签到有礼单个领取
	 */
	public void reqGetSignInPod(int qId, int mpId, String serverID) {
		Packet p = new Packet(7);
		p.enter(qId);
		p.enter(mpId);
		p.enter(serverID);
		send(p);
	}

	private void resGetPod(Packet p) {
		getPodStr = p.decodeString();
		// The option byte comes from the packet header and the message string from the body.
		getPodOption = p.getOption();
		getPodEnable = true;

	}
	
	/**
	 * @MethodName: reqPodList
	 * @parameters 
	 * @return: void 
	 * @ReMark:获取筹码列表
	 */
	public void reqPodList(byte podListOption) {
		Packet p = new Packet(1);
		p.setOption(podListOption);
		send(p);
	}

	private void resPodList(Packet p) {
		mpDatas.clear();
		LimitActDatas.clear();
		podListOption = p.getOption();
		// For any other option both lists stay empty and the sizes keep their old values, but
		// podListEnable is still set.
		if (podListOption == 0) {
			posSize = p.decodeInt();
			for (int i = 0; i < posSize; i++) {
				mpDatas.add(new MpData(p));
			}
		} else if (podListOption == 2) {
			limitedSize = p.decodeInt();
			for (int i = 0; i < limitedSize; i++) {
				LimitActDatas.add(new MpData(p));
			}
		}
		podListEnable = true;
	}

	/**
	 * @MethodName: reqPodLoginList
	 * @parameters
	 * @return: void
	 * @ReMark: 登录有礼请求
	 */
	public void reqPodLoginList() {
		Packet p = new Packet(8);
		send(p);
	}

	private void resPodLoginList(Packet p) {
		mpLoginData = new MpLoginData(p);
		mpLoginEnable = true;
		// The loop runs backwards so that removing an entry does not skip the next one. With three
		// entries where index 2 matches and hasAward is false, that entry is removed and posSize
		// drops from 3 to 2, keeping it equal to mpDatas.size().
		for (int i = mpDatas.size() - 1; i >= 0; i--) {
			MpData mp = mpDatas.get(i);
			if (mp.isSignActive == 2 && !mp.isStop) {
				if (!mpLoginData.hasAward) {
					mpDatas.remove(mp);
					posSize--;
				}
			}
		}
	}

	/**
	 * @MethodName: reqPodLoginAward
	 * @parameters
	 * @return: void
	 * @ReMark: 登录有礼领取
	 */
	public void reqPodLoginAward() {
		Packet p = new Packet(10);
		send(p);
	}

	/**
	 * @MethodName: reqPodSignInList
	 * @parameters
	 * @return: void
	 * @ReMark: 请求签到总览界面
	 */
	public void reqPodSignInList() {
		Packet p = new Packet(5);
		send(p);
	}

	private void resPodSignInList(Packet p) {
		mpSignInDatas = new MpSignInData(p);
		SignInEnable = true;
	}

}
