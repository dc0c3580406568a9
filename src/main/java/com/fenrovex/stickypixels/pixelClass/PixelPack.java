/*
 * Gson model shared by the pack files and freedrawing.json: a pack holds items, and each item
 * holds a finished flag, an open flag and its drawings. A drawing is a list of painted cells.
 * Nested objects are returned as live references, so code that edits a drawing's cell list changes
 * the loaded pack directly. Saving the pack serializes those changes.
 */
package com.fenrovex.stickypixels.pixelClass;

import java.util.ArrayList;

/**
 * A pack of items as kept in the pack files (mix.json ..., freedrawing.json). Field names are the
 * JSON keys.
 */
public class PixelPack {

    /**
     * Gson stores these constants by name, so renaming one breaks existing files.
     */
    public enum DRAWING_TYPE { ORIGINAL, CURRENT }

    private String packName;
    /**
     * Initialized so that a new pack, or a file without "items", starts with an empty list; Gson
     * builds objects through the default constructor.
     */
    private ArrayList<Item> items = new ArrayList<>();

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * One picture to paint: the ORIGINAL drawing to match and the player's CURRENT one.
     */
    public static class Item {
        private String itemName;
        private String picture;
        private int cost;
        /**
         * Set on the next item when GameActivity finishes this one.
         */
        private boolean open;
        /**
         * Set once, when the CURRENT drawing first matches the ORIGINAL in full.
         */
        private boolean finished;
        /**
         * Holds an ORIGINAL and a CURRENT drawing in packs; new free drawings get only a CURRENT
         * one.
         */
        private ArrayList<Drawing> itemDrawings = new ArrayList<>();

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public ArrayList<Drawing> getItemDrawings() {
            return itemDrawings;
        }

        public void setItemDrawings(ArrayList<Drawing> itemDrawings) {
            this.itemDrawings = itemDrawings;
        }
    }

    public static class Drawing {
        private DRAWING_TYPE drawingType;
        /**
         * Holds painted cells only, and any position without a cell counts as white.
         */
        private ArrayList<Cell> cells = new ArrayList<>();

        public DRAWING_TYPE getDrawingType() {
            return drawingType;
        }

        public void setDrawingType(DRAWING_TYPE drawingType) {
            this.drawingType = drawingType;
        }

        public ArrayList<Cell> getCells() {
            return cells;
        }

        public void setCells(ArrayList<Cell> cells) {
            this.cells = cells;
        }
    }

    /**
     * A painted cell of the 20 by 20 grid; colour is an ARGB int.
     */
    public static class Cell {
        /**
         * Row and column run from 0 to 19, as on GameActivity's grid.
         */
        private int row;
        private int column;
        /**
         * Compared with == when scoring, so only an exact ARGB match counts.
         */
        private int colour;

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public int getColour() {
            return colour;
        }

        public void setColour(int colour) {
            this.colour = colour;
        }
    }
}
