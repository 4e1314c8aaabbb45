package com.evrabex.data.skill;

/**
 * A skill of the hero (the weapon skill and the special skill HeroData holds); the battle keeps
 * three such slots.
 */
public class SkillValue {
}
