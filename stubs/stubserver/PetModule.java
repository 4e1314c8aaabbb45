/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.HashMap;

/**
 * Module 22, PetHandler's requests, over one pet per role kept in memory: the pet with the asked
 * id, else the role's own (1, answered by 2 with PetInfoPo's layout), a training (3, answered by 4
 * with the stat changes, which are fixed: +3 fight, +2 defense, +1 agile, -1 lucky, +5 strength),
 * saving it (5 -> 6, the changes are added), giving it up (7 -> 8) and repairing pet equipment
 * (9 -> 10 with the new lastingness).
 */
public class PetModule implements Module {

	private static final int[] TRAIN = { 3, 2, 1, -1, 5 };

	/** A pet's figures. */
	static class Pet {
		int id;
		String name = "Puppy";
		int level = 1;
		int fight = 20;
		int defense = 15;
		int agile = 10;
		int lucky = 5;
		int strength = 100;
		int fightAdd;
		int defenseAdd;
		int agileAdd;
		int luckyAdd;
		int[] pending;
	}

	private static final HashMap<Integer, Pet> pets = new HashMap<Integer, Pet>();

	/** The pet of the role with this id. */
	static synchronized Pet pet(int id) {
		Pet p = pets.get(id);
		if (p == null) {
			p = new Pet();
			p.id = 30000 + id % 10000;
			pets.put(id, p);
		}
		return p;
	}

	@Override
	public void handle(Session s, Packet req) {
		Pet pet = pet(s.role == null ? 0 : s.role.id);
		synchronized (PetModule.class) {
			switch (req.getType() & 0xFF) {
			case 1: {
				int id = req.decodeInt();
				for (Pet other : pets.values()) {
					if (other.id == id) {
						pet = other;
					}
				}
				Packet p = Session.reply(req, 0);
				writePet(p, pet);
				s.send(p);
				break;
			}
			case 3: {
				pet.pending = TRAIN.clone();
				Packet p = Session.reply(req, 0);
				for (int v : pet.pending) {
					p.enter(v);
				}
				s.send(p);
				break;
			}
			case 5:
				if (pet.pending != null) {
					pet.fight = Math.max(0, pet.fight + pet.pending[0]);
					pet.defense = Math.max(0, pet.defense + pet.pending[1]);
					pet.agile = Math.max(0, pet.agile + pet.pending[2]);
					pet.lucky = Math.max(0, pet.lucky + pet.pending[3]);
					pet.strength = Math.max(0, pet.strength + pet.pending[4]);
					pet.fightAdd = Math.max(0, pet.fightAdd + pet.pending[0]);
					pet.defenseAdd = Math.max(0, pet.defenseAdd + pet.pending[1]);
					pet.agileAdd = Math.max(0, pet.agileAdd + pet.pending[2]);
					pet.luckyAdd = Math.max(0, pet.luckyAdd + pet.pending[3]);
					pet.pending = null;
					s.send(Session.reply(req, 0));
				} else {
					s.send(Session.reply(req, 1));
				}
				break;
			case 7:
				pet.pending = null;
				s.send(Session.reply(req, 0));
				break;
			case 9: {
				req.decodeInt(); // pet id
				req.decodeShort(); // item key
				short points = req.decodeShort();
				Packet p = Session.reply(req, 0);
				p.enter(Math.min(100, 80 + points));
				s.send(p);
				break;
			}
			default:
				break;
			}
		}
	}

	/** PetInfoPo's layout. */
	private static void writePet(Packet p, Pet pet) {
		p.enter(pet.id);
		p.enter((byte) 0); // index
		p.enter(pet.name);
		p.enter("pet1"); // icon
		p.enter(pet.level);
		p.enter(1); // element
		p.enter(1); // element level
		p.enter(1); // quality
		p.enter((byte) 0); // status
		p.enter(80); // diet
		p.enter(100); // max diet
		p.enter(pet.strength);
		p.enter(500); // life
		p.enter(200); // train limit
		for (int i = 0; i < 5; i++) {
			p.enter(pet.pending == null ? 0 : pet.pending[i]); // changes
		}
		p.enter(pet.fightAdd);
		p.enter(pet.defenseAdd);
		p.enter(pet.agileAdd);
		p.enter(pet.luckyAdd);
		p.enter(pet.fight);
		p.enter(pet.defense);
		p.enter(pet.agile);
		p.enter(pet.lucky);
		p.enter(pet.pending != null); // in training
		p.enter(120); // exp
		p.enter(1000); // max exp
		p.enter(12); // exp percent
		p.enter("Bite");
		p.enter("A strong bite");
		p.enter((short) 105); // born skill icon
		p.enter((byte) 0); // skills
		p.enter(100); // rename price
		p.enter(0); // normal training price (honour)
		p.enter(50); // super training price
		p.enter(100); // extreme training price
		p.enter((short) 0); // equipment
	}
}
