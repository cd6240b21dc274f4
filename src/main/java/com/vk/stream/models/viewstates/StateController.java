/*
 * Holds paging and position state (limit, offset, page counters, a string cursor, grid positions,
 * flags) plus general-purpose int, boolean, string and list slots, and copies it to and from an
 * Android Bundle. save writes each field under a key spelled exactly like the field, and get reads
 * those keys back into a new instance and marks it as coming from a bundle. reset clears the
 * in-progress flags, the end marker, the offset and the video position, and keeps everything else.
 * The key strings in save and get must stay identical, because get restores only the keys it
 * finds.
 */
package com.vk.stream.models.viewstates;

import android.os.Bundle;

import java.util.ArrayList;

public class StateController {

    private String tag;
    private boolean nextter;

    private int selectedPage;
    private int totalPages;
    /**
     * Written by save even when null; get then restores null because the key exists.
     */
    private String nextFrom;

    /**
     * Starts at 20, and reset does not change it, so a changed limit survives a reset.
     */
    private int limit = 20;
    /**
     * Starts at 0, and reset puts it back to 0.
     */
    private int offcet = 0;
    private int returnedCount = 0;
    private int refrence = 0;
    private boolean endReached = false;
    private boolean refreshing = false;
    private boolean mainActionExecuting = false;
    private boolean loadingNext = false;
    /**
     * Only get sets this to true, and only reset sets it back to false; save never writes it, so
     * it is not carried inside a bundle.
     */
    private boolean fromBundle = false;
    private int startPos;
    private int endPos;
    private int columns;
    private int rows;
    private int id;
    private int videoPos;

    /**
     * General-purpose slots with no logic in this class; each is saved and restored under a key
     * that matches its field name.
     */
    private int mainModelInt;
    private int mainModelInt2;
    private boolean mainModelBool;
    private boolean mainModelBool2;
    private boolean mainModelBool3;
    private String mainModelSrt;
    private String mainModelSrt2;
    /**
     * Lists start empty rather than null; a setter can replace one with null, and then save skips
     * that key and get leaves the new instance's empty list.
     */
    private ArrayList<String> mainModelsStr = new ArrayList<>();
    private ArrayList<String> mainModelsStr2 = new ArrayList<>();
    private ArrayList<Integer> mainModelsInt = new ArrayList<>();
    private ArrayList<Integer> mainModelsInt2 = new ArrayList<>();





    public int getLimit() {
        return limit;
    }

    /**
     * No range check; a zero or negative limit is stored and saved as it is.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffcet() {
        return offcet;
    }

    /**
     * No range check; any int is kept, and reset is the only place here that puts it back to 0.
     */
    public void setOffcet(int offcet) {
        this.offcet = offcet;
    }

    public boolean isEndReached() {
        return endReached;
    }

    /**
     * get restores this flag, so a restored controller can already be at its end until reset
     * clears it.
     */
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    public boolean isFromBundle() {
        return fromBundle;
    }

    public void setFromBundle(boolean fromBundle) {
        this.fromBundle = fromBundle;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Saved and restored with the other flags, so a bundle taken during a refresh brings back true
     * until reset or this setter clears it.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isLoadingNext() {
        return loadingNext;
    }

    public void setLoadingNext(boolean loadingNext) {
        this.loadingNext = loadingNext;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isMainActionExecuting() {
        return mainActionExecuting;
    }

    /**
     * Same rule as refreshing: it survives save and get, and only reset or this setter clears it.
     */
    public void setMainActionExecuting(boolean mainActionExecuting) {
        this.mainActionExecuting = mainActionExecuting;
    }

    /**
     * Writes every field except fromBundle into the bundle; a null controller writes nothing,
     * while a non-null controller with a null bundle throws NullPointerException at the first put.
     */
    public static void save(Bundle bundle, StateController controller){
        if (controller != null) {
            bundle.putInt("id", controller.getId());
            // A null tag is skipped, so any tag entry already in the bundle is left as it was.
            if (controller.getTag() != null){
                bundle.putString("tag", controller.getTag());
            }
            bundle.putBoolean("nextter", controller.isNextter());
            bundle.putInt("limit", controller.getLimit());
            bundle.putInt("offcet", controller.getOffcet());
            bundle.putInt("videoPos", controller.getVideoPos());

            bundle.putInt("returnedCount", controller.getReturnedCount());
            bundle.putInt("refrence", controller.getRefrence());
            bundle.putBoolean("endReached", controller.isEndReached());
            bundle.putBoolean("refreshing", controller.isRefreshing());
            bundle.putBoolean("mainActionExecuting", controller.isMainActionExecuting());
            bundle.putBoolean("loadingNext", controller.isLoadingNext());
            bundle.putInt("startPos", controller.getStartPos());
            bundle.putInt("endPos", controller.getEndPos());
            bundle.putInt("columns", controller.getColumns());
            bundle.putInt("rows", controller.getRows());

            bundle.putInt("selectedPage", controller.getSelectedPage());
            bundle.putInt("totalPages", controller.getTotalPages());
            // nextFrom, mainModelSrt and mainModelSrt2 are put even when null, unlike tag.
            bundle.putString("nextFrom", controller.getNextFrom());

            bundle.putInt("mainModelInt", controller.getMainModelInt());
            bundle.putInt("mainModelInt2", controller.getMainModelInt2());
            bundle.putBoolean("mainModelBool", controller.isMainModelBool());
            bundle.putBoolean("mainModelBool2", controller.isMainModelBool2());
            bundle.putBoolean("mainModelBool3", controller.isMainModelBool3());
            bundle.putString("mainModelSrt", controller.getMainModelSrt());
            bundle.putString("mainModelSrt2", controller.getMainModelSrt2());
            // Each list is put only when non-null, which matches the empty-list default that get
            // falls back to.
            if (controller.getMainModelsInt() != null){
                bundle.putIntegerArrayList("mainModelsInt", controller.getMainModelsInt());
            }
            if (controller.getMainModelsInt2() != null){
                bundle.putIntegerArrayList("mainModelsInt2", controller.getMainModelsInt2());
            }
            if (controller.getMainModelsStr() != null){
                bundle.putStringArrayList("mainModelsStr", controller.getMainModelsStr());
            }
            if (controller.getMainModelsStr2() != null){
                bundle.putStringArrayList("mainModelsStr2", controller.getMainModelsStr2());
            }

        }

    }


    /**
     * Always returns a new instance; a null bundle yields the defaults (limit 20, offset 0, empty
     * lists) with fromBundle false. Each key is read only when present, so a bundle holding only
     * offcet=40 gives limit 20 and offset 40. The order of these reads does not matter, since each
     * sets a different field.
     */
    public static StateController get(Bundle bundle){
        StateController controller = new StateController();
        if (bundle != null){

            if (bundle.containsKey("id")){
                controller.setId(bundle.getInt("id"));
            }
            if (bundle.containsKey("selectedPage")){
                controller.setSelectedPage(bundle.getInt("selectedPage"));
            }
            if (bundle.containsKey("totalPages")){
                controller.setTotalPages(bundle.getInt("totalPages"));
            }
            if (bundle.containsKey("nextFrom")){
                controller.setNextFrom(bundle.getString("nextFrom"));
            }
            if (bundle.containsKey("nextter")){
                controller.setNextter(bundle.getBoolean("nextter"));
            }
            if (bundle.containsKey("tag")){
                controller.setTag(bundle.getString("tag"));
            }
            if (bundle.containsKey("limit")){
                controller.setLimit(bundle.getInt("limit"));
            }
            if (bundle.containsKey("offcet")){
                controller.setOffcet(bundle.getInt("offcet"));
            }
            if (bundle.containsKey("startPos")){
                controller.setStartPos(bundle.getInt("startPos"));
            }
            if (bundle.containsKey("endPos")){
                controller.setEndPos(bundle.getInt("endPos"));
            }
            if (bundle.containsKey("videoPos")){
                controller.setVideoPos(bundle.getInt("videoPos"));
            }
            if (bundle.containsKey("returnedCount")){
                controller.setReturnedCount(bundle.getInt("returnedCount"));
            }
            if (bundle.containsKey("refrence")){
                controller.setRefrence(bundle.getInt("refrence"));
            }
            if (bundle.containsKey("endReached")){
                controller.setEndReached(bundle.getBoolean("endReached"));
            }
            if (bundle.containsKey("refreshing")){
                controller.setRefreshing(bundle.getBoolean("refreshing"));
            }
            if (bundle.containsKey("mainActionExecuting")){
                controller.setMainActionExecuting(bundle.getBoolean("mainActionExecuting"));
            }
            if (bundle.containsKey("loadingNext")){
                controller.setLoadingNext(bundle.getBoolean("loadingNext"));
            }
            if (bundle.containsKey("mainModelInt")){
                controller.setMainModelInt(bundle.getInt("mainModelInt"));
            }
            if (bundle.containsKey("mainModelInt2")){
                controller.setMainModelInt2(bundle.getInt("mainModelInt2"));
            }
            if (bundle.containsKey("mainModelBool")){
                controller.setMainModelBool(bundle.getBoolean("mainModelBool"));
            }
            if (bundle.containsKey("mainModelBool2")){
                controller.setMainModelBool2(bundle.getBoolean("mainModelBool2"));
            }
            if (bundle.containsKey("mainModelBool3")){
                controller.setMainModelBool3(bundle.getBoolean("mainModelBool3"));
            }
            if (bundle.containsKey("mainModelsInt")){
                controller.setMainModelsInt(bundle.getIntegerArrayList("mainModelsInt"));
            }
            if (bundle.containsKey("mainModelsInt2")){
                controller.setMainModelsInt2(bundle.getIntegerArrayList("mainModelsInt2"));
            }
            if (bundle.containsKey("mainModelsStr")){
                controller.setMainModelsStr(bundle.getStringArrayList("mainModelsStr"));
            }
            if (bundle.containsKey("mainModelsStr2")){
                controller.setMainModelsStr2(bundle.getStringArrayList("mainModelsStr2"));
            }
            if (bundle.containsKey("columns")){
                controller.setColumns(bundle.getInt("columns"));
            }
            if (bundle.containsKey("rows")){
                controller.setRows(bundle.getInt("rows"));
            }
            if (bundle.containsKey("mainModelSrt")){
                controller.setMainModelSrt(bundle.getString("mainModelSrt"));
            }
            if (bundle.containsKey("mainModelSrt2")){
                controller.setMainModelSrt2(bundle.getString("mainModelSrt2"));
            }

            // Set whenever a bundle is given, even one with no known keys, so fromBundle means a
            // bundle was passed, not that anything was restored.
            controller.setFromBundle(true);
        }
        return controller;
    }

    /**
     * Resets the paging flags so that loading starts over; limit, id, tag, page counts,
     * returnedCount, refrence, startPos, endPos, columns, rows, nextFrom and the generic slots are
     * kept. A null controller throws NullPointerException.
     */
    public static void reset(StateController controller){
        controller.setEndReached(false);
        controller.setFromBundle(false);
        controller.setMainActionExecuting(false);
        // Together with endReached false, this returns the offset to the value of a new instance.
        controller.setOffcet(0);
        controller.setLoadingNext(false);
        controller.setRefreshing(false);
        // videoPos is the only position field cleared here; startPos and endPos keep their values.
        controller.setVideoPos(0);
    }

    public int getReturnedCount() {
        return returnedCount;
    }

    /**
     * reset does not touch this, so it keeps its last value across a reset.
     */
    public void setReturnedCount(int returnedCount) {
        this.returnedCount = returnedCount;
    }

    public int getRefrence() {
        return refrence;
    }

    /**
     * reset does not touch this, so, like returnedCount, it survives a reset.
     */
    public void setRefrence(int refrence) {
        this.refrence = refrence;
    }

    public int getId() {
        return id;
    }

    /**
     * Always written by save, and 0 on a new instance when the bundle has no id key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getVideoPos() {
        return videoPos;
    }

    /**
     * reset puts this back to 0, unlike startPos and endPos.
     */
    public void setVideoPos(int videoPos) {
        this.videoPos = videoPos;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * No check that columns or rows are positive, or that they agree with startPos and endPos.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * Not checked against selectedPage; any pair of ints is stored as given.
     */
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public boolean isMainModelBool() {
        return mainModelBool;
    }

    public void setMainModelBool(boolean mainModelBool) {
        this.mainModelBool = mainModelBool;
    }

    public String getNextFrom() {
        return nextFrom;
    }

    /**
     * A null value is allowed, and save still writes the key.
     */
    public void setNextFrom(String nextFrom) {
        this.nextFrom = nextFrom;
    }

    public boolean isNextter() {
        return nextter;
    }

    public void setNextter(boolean nextter) {
        this.nextter = nextter;
    }

    public String getMainModelSrt() {
        return mainModelSrt;
    }

    public void setMainModelSrt(String mainModelSrt) {
        this.mainModelSrt = mainModelSrt;
    }

    public String getMainModelSrt2() {
        return mainModelSrt2;
    }

    public void setMainModelSrt2(String mainModelSrt2) {
        this.mainModelSrt2 = mainModelSrt2;
    }

    public boolean isMainModelBool2() {
        return mainModelBool2;
    }

    public void setMainModelBool2(boolean mainModelBool2) {
        this.mainModelBool2 = mainModelBool2;
    }

    public int getMainModelInt() {
        return mainModelInt;
    }

    public void setMainModelInt(int mainModelInt) {
        this.mainModelInt = mainModelInt;
    }

    public int getMainModelInt2() {
        return mainModelInt2;
    }

    public void setMainModelInt2(int mainModelInt2) {
        this.mainModelInt2 = mainModelInt2;
    }

    /**
     * Returns the list held in the field rather than a copy, so a caller's later changes to it are
     * what save writes.
     */
    public ArrayList<String> getMainModelsStr() {
        return mainModelsStr;
    }

    /**
     * Replaces the list reference; passing null makes save skip this key.
     */
    public void setMainModelsStr(ArrayList<String> mainModelsStr) {
        this.mainModelsStr = mainModelsStr;
    }

    public ArrayList<String> getMainModelsStr2() {
        return mainModelsStr2;
    }

    /**
     * Same null rule as setMainModelsStr.
     */
    public void setMainModelsStr2(ArrayList<String> mainModelsStr2) {
        this.mainModelsStr2 = mainModelsStr2;
    }

    public ArrayList<Integer> getMainModelsInt() {
        return mainModelsInt;
    }

    /**
     * Replaces the list reference; passing null makes save skip the mainModelsInt key.
     */
    public void setMainModelsInt(ArrayList<Integer> mainModelsInt) {
        this.mainModelsInt = mainModelsInt;
    }

    public ArrayList<Integer> getMainModelsInt2() {
        return mainModelsInt2;
    }

    /**
     * Same null rule as the other list setters.
     */
    public void setMainModelsInt2(ArrayList<Integer> mainModelsInt2) {
        this.mainModelsInt2 = mainModelsInt2;
    }

    public boolean isMainModelBool3() {
        return mainModelBool3;
    }

    /**
     * Saved and restored like mainModelBool and mainModelBool2, and reset clears none of them.
     */
    public void setMainModelBool3(boolean mainModelBool3) {
        this.mainModelBool3 = mainModelBool3;
    }
}
