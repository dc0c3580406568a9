/*
 * Gson model of package.json: a list of packs, each with its name, item count, thumbnail name,
 * open flag and cost. Only open has a setter, so the other fields come only from the JSON through
 * reflection.
 */
package com.fenrovex.stickypixels.cardViewPackage;

import java.util.ArrayList;

/**
 * The pack list of package.json. Field names are the JSON keys.
 */
public class Package {

    private ArrayList<Pack> packs = new ArrayList<>();

    public ArrayList<Pack> getPacks() {
        return packs;
    }

    public void setPacks(ArrayList<Pack> packs) {
        this.packs = packs;
    }

    public static class Pack {
        private String name;
        private int numOfItems;
        /**
         * Spelled "thumnail" because it must equal the JSON key.
         */
        private String thumnail;
        /**
         * The only field that code can change, through setOpen.
         */
        private boolean open;
        private int cost;

        public String getName() {
            return name;
        }

        public int getNumOfItems() {
            return numOfItems;
        }

        public String getThumnail() {
            return thumnail;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public int getCost() {
            return cost;
        }
    }
}
