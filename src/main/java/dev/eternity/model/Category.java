/*
 * Six module categories, each holding a lowercase label string set by its constructor.
 */
package dev.eternity.model;

public enum Category {
  COMBAT("combat"),
  MOVEMENT("movement"),
  VISUAL("visual"),
  PLAYER("player"),
  WORLD("world"),
  MISC("misc");

  public final String label;

  Category(String label) {
    this.label = label;
  }
}
