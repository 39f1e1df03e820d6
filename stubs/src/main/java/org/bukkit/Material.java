// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    /**
     * Seven materials only, unlike Bukkit's full list.
     */
    AIR(0), STONE(1), BEDROCK(7), TNT(46), DIAMOND(264), MONSTER_EGG(383), EXP_BOTTLE(384);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
