/*
 * Sends pet requests and keeps each reply in public fields, with a flag that callers poll. In
 * replies, option 0 means success: reply 2 stores the pet or null, replies 4 and 10 change state
 * only on success, reply 6 records success in its own field, and reply 8 drops the held training
 * result.
 */
package com.evrabex.net.handler;

import com.evrabex.data.pet.PetInfoPo;
import com.evrabex.data.pet.PetTrainPo;
import com.evrabex.net.Packet;

/**
 * Pets (module 22). Requests 1 (a pet's detail), 3 (train), 5 (keep the training result), 7 (give
 * it up) and 9 (repair a pet's equipment) are answered by 2, 4, 6, 8 and 10.
 */
public class PetHandler extends Handler {

	public PetInfoPo petInfo;
	public boolean petInfoEnable;
	public PetTrainPo petTrainInfo;
	public boolean petTrainEnable;
	public boolean petSaveTrainEnable;
	public boolean petSaveTrainSuccess;
	public int equipLasting;
	public boolean petEquipRepairEnable;

	public PetHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			// A failed detail reply still raises petInfoEnable but leaves petInfo null, so readers
			// must check for null.
			petInfo = packet.getOption() == 0 ? new PetInfoPo(packet) : null;
			petInfoEnable = true;
			break;
		case 4:
			// On failure neither field changes, so an earlier petTrainInfo stays and no flag is
			// raised.
			if (packet.getOption() == 0) {
				petTrainInfo = new PetTrainPo(packet);
				petTrainEnable = true;
			}
			break;
		case 6:
			petSaveTrainSuccess = packet.getOption() == 0;
			petSaveTrainEnable = true;
			break;
		case 8:
			// Reply 8 clears the training result whatever its option, and raises no flag.
			petTrainInfo = null;
			break;
		case 10:
			if (packet.getOption() == 0) {
				equipLasting = packet.decodeInt();
				petEquipRepairEnable = true;
			}
			break;
		}
	}

	/** option says whose pet: the server reads it with the pet id. */
	public void reqPetInfo(int option, int petId) {
		Packet packet = new Packet(1);
		packet.setOption((byte) option);
		packet.enter(petId);
		send(packet);
	}

	public void reqPetTrain(int petId, byte trainType) {
		Packet packet = new Packet(3);
		packet.enter(petId);
		packet.enter(trainType);
		send(packet);
	}

	public void reqSavePetTrain(int petId, byte trainType) {
		Packet packet = new Packet(5);
		packet.enter(petId);
		packet.enter(trainType);
		send(packet);
	}

	public void reqGiveupPetTrain(int petId) {
		Packet packet = new Packet(7);
		packet.enter(petId);
		send(packet);
	}

	public void reqPetRepairEquip(int petId, byte option, short key, short value) {
		Packet packet = new Packet(9);
		// option rides in the packet's option; the body is pet id, key, then value.
		packet.setOption(option);
		packet.enter(petId);
		packet.enter(key);
		packet.enter(value);
		send(packet);
	}
}
