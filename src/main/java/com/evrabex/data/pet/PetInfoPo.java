/*
 * Full detail record for one pet, decoded from a Packet in a single pass. The constructor reads
 * base stats, change and add values, experience, the innate skill, a variable number of skill
 * slots, four prices and the equipment list. It then queues the pet icon, the pet animation and
 * the innate-skill icon through the DoingManager singleton. After construction, setAttrValue
 * updates one stat in place by a numeric type code.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

import java.util.Hashtable;

public class PetInfoPo {
	public int petId;
	public byte index;
	public int exp;
	public int maxExp;
	public int expPercent;
	public String name;
	public String petIconId;
	public int diet;
	public int maxDiet;
	public int fight;
	public int fightChange;
	public int defense;
	public int defenseChange;
	public int agile;
	public int agileChange;
	public int life;
	public int lucky;
	public int luckyChange;
	public int fightStrength;
	public int fightStrengthChange;
	public int element;
	public int elementLv;
	public int leve;
	public int quality;
	public String bornSkillName;
	public String bornSkillDiscription;
	public short bornIconId;
	
	public byte skillCount;
	/**
	 * Option byte for each of the first four skill slots. Because the array holds Byte objects, a
	 * slot that receives no data stays null.
	 */
	public Byte[]  skillOption = new Byte[4];
	/**
	 * Skill items keyed by slot index, present only for slots in the first four whose option was
	 * 1.
	 */
	public Hashtable<Integer,ItemValue> skillItemList = new Hashtable<Integer, ItemValue>();
	
	public byte	status;
	public int fightAdd;
	public int defenseAdd;
	public int agileAdd;
	public int luckyAdd;
	
	public int renamePrice;
	public int normalPrice;
	public int superPrice;
	public int extremePrice;
	
	public int trainLimit;
	public ItemsArray equipList;
	public boolean isTrain;
	
	public DownloadImage petIconImage;
	public DownloadAnimi petIconAni;
	
	public DownloadImage bornSillImage;
	
	public PetInfoPo(Packet msg) {
		petId = msg.decodeInt();
		index = msg.decodeByte();
		name = msg.decodeString();
		petIconId = msg.decodeString();
		leve = msg.decodeInt();        //等级
		element = msg.decodeInt();
		elementLv = msg.decodeInt();   //属性数值
		quality = msg.decodeInt();
		status = msg.decodeByte();
		diet = msg.decodeInt();
		maxDiet = msg.decodeInt();
		fightStrength = msg.decodeInt(); //出战力度
		life = msg.decodeInt();          //生命
		trainLimit = msg.decodeInt();
		fightChange = msg.decodeInt();
		defenseChange = msg.decodeInt();
		agileChange = msg.decodeInt();
		luckyChange = msg.decodeInt();
		fightStrengthChange = msg.decodeInt();
		fightAdd = msg.decodeInt();
		defenseAdd = msg.decodeInt();
		agileAdd = msg.decodeInt();
		luckyAdd = msg.decodeInt();
		fight = msg.decodeInt();         //犬力
		defense = msg.decodeInt();       //忠义
		agile = msg.decodeInt();         //利爪
		lucky = msg.decodeInt();         //潜能
		isTrain = msg.decodeBoolean();
		exp = msg.decodeInt();
		maxExp = msg.decodeInt();
		expPercent = msg.decodeInt();
		bornSkillName = msg.decodeString();
		bornSkillDiscription = msg.decodeString();
		bornIconId = msg.decodeShort();
		
		skillCount = msg.decodeByte();
		// Every slot's option byte, and its ItemValue when the option is 1, is read even past the
		// fourth slot, so the fields after the loop stay aligned; those extra slots are simply not
		// stored. For example, skillCount 5 reads five options but keeps only slots 0 to 3.
		for(int i=0;i<skillCount;i++){
			byte option = msg.decodeByte();
			if(i < skillOption.length){
				skillOption[i] = option;
			}
			if(option == 1){
				ItemValue skillItem = new ItemValue(msg);
				if(i < skillOption.length){
					skillItemList.put(i, skillItem);
				}
			}
		}
		renamePrice = msg.decodeInt();
		normalPrice = msg.decodeInt();
		superPrice = msg.decodeInt();
		extremePrice = msg.decodeInt();
		
		// equipList is reset and then filled with equipSize ItemValue entries, each stored under
		// its own getKey() value.
		short equipSize = msg.decodeShort();
		equipList = new ItemsArray((short) 3,true);
		equipList.cleanAll();
		for (int i = 0; i < equipSize; i++) {
			ItemValue iv= new ItemValue(msg);
			equipList.appendByKey(iv.getKey(), iv);
		}
		
		
		petIconImage = new DownloadImage(true,(byte) 19,petIconId+".png");
		DoingManager.getInstance().put(petIconImage);
		
		petIconAni = new DownloadAnimi((byte) 19,petIconId+".ani");
		DoingManager.getInstance().put(petIconAni);
		
		// bornIconId is a short, so the file name is its decimal form: 1203 gives 1203.png.
		bornSillImage = new DownloadImage(true,(byte) 21,bornIconId+".png");
		DoingManager.getInstance().put(bornSillImage);
		
	}
	
	/**
	 * 给宠物设置不同的属性值
	 */
	public void setAttrValue(int value,int type){
		// Type codes map to fields: 0 level, 1 exp, 3 life, 4 diet, 5 fight, 6 defense, 7 agile, 8
		// lucky, 9 fightStrength, 10 status. Any other code, including 2, changes nothing.
		switch (type) {
		case 0:
			leve = value;
			break;
		case 1:
			exp = value;
			break;
		case 3:
			life = value;
			break;
		case 4:
			diet = value;
			break;
		case 5:
			fight = value;
			break;
		case 6:
			defense = value;
			break;
		case 7:
			agile = value;
			break;
		case 8:
			lucky = value;
			break;
		case 9:
			fightStrength = value;
			break;
		case 10:
			// The cast keeps only the low byte, so a value of 300 becomes 44.
			status = (byte) value;
			break;
		default:
			break;
		}
		
		
	}
	
}
