/*
 * Loads poet and poem records from one SQLite database through DataBaseManager and keeps
 * favourites in a second database's favourites table. makeList turns the PoetNames table into
 * Deity objects. getPoemList reads the table named after a poet's English name with spaces
 * removed, and asks getIfFavourite whether each poem has a matching favourites row.
 * insertInFavourites stores that same space-stripped name as tableName. getFavouritesList later
 * uses it to fetch each favourite's text on a background thread, resolving poets from
 * PoetGridActivity.poetList, so that list has to be filled first.
 */
package com.zalrara.mehfil_e_shayari;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteCursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordBuilder {

    private DataBaseManager shayariDatabaseManager;
    private DataBaseManager shayariFavouritesManager;
    /**
     * Holds only the latest cursor from makeList or getPoemList; each of those calls closes the
     * one left by the previous call before running its own query.
     */
    private SQLiteCursor cursor;

    public RecordBuilder(Activity parentActivity){

        this.shayariDatabaseManager = new DataBaseManager(parentActivity,parentActivity.getResources().getString(R.string.database_db_name));
        this.shayariFavouritesManager = new DataBaseManager(parentActivity,parentActivity.getResources().getString(R.string.favourites_db_name));

    }

    /**
     * Returns one Deity per PoetNames row in query order. It returns null both when the table has
     * no rows and when any step throws.
     */
    public List<Deity> makeList(){



        List<Deity> returnableList = null;
        String query = "";
        try{

            if(this.cursor!=null){
                this.cursor.close();
            }
            query = "SELECT*FROM PoetNames";

            this.cursor = (SQLiteCursor)this.shayariDatabaseManager.select(query);

            // When the result is empty, moveToFirst is false, so returnableList is never created
            // and stays null.
            if(cursor.moveToFirst()){

                returnableList = new ArrayList<>();
                do{
                    Deity shayarNameObject = new Deity();

                    shayarNameObject.setPoetId(cursor.getString(cursor.getColumnIndex("_id")));
                    shayarNameObject.setHindiPoetName(cursor.getString(cursor.getColumnIndex("PoetHindi")));
                    shayarNameObject.setEnglishPoetName(cursor.getString(cursor.getColumnIndex("PoetEnglish")));
                    shayarNameObject.setHindiUsedPoetName(cursor.getString(cursor.getColumnIndex("UsedPoetHindi")));
                    shayarNameObject.setEnglishUsedPoetName(cursor.getString(cursor.getColumnIndex("UsedPoetEnglish")));

                    returnableList.add(shayarNameObject);

                }while(cursor.moveToNext());
            }



        }catch(Exception e){
            e.printStackTrace();
            returnableList = null;
        }

        return returnableList;

    }

    /**
     * The table name is derived from the poet, for example an English name "Ab Cd" queries table
     * "AbCd". The same rule is used for tableName in insertInFavourites.
     */
    public List<Poem> getPoemList(Deity shayarNameObject){

        List<Poem> returnablePoemlist = null;
        Poem poemObject;
        String query ="";

        try {

            if (this.cursor != null) {
                this.cursor.close();
            }
            query = "SELECT*FROM "+shayarNameObject.getEnglishPoetName().replace(" ","");

            this.cursor = (SQLiteCursor) shayariDatabaseManager.select(query);

            if(this.cursor.moveToFirst()){

                returnablePoemlist = new ArrayList<>();

                do{

                    poemObject = new Poem();

                    poemObject.setPoet(shayarNameObject);
                    poemObject.setPoemId(cursor.getString(cursor.getColumnIndex("_id")));
                    poemObject.setHindiPoemName(cursor.getString(cursor.getColumnIndex("NameHindi")));
                    poemObject.setEnglishPoemName(cursor.getString(cursor.getColumnIndex("NameEnglish")));
                    try {

                        String temp = cursor.getString(cursor.getColumnIndex("PoemHindi"));
                        // matches("") is true only for an empty string, so empty text is stored as
                        // null. A null column value makes matches throw, and the catch below also
                        // stores null.
                        if(!temp.matches("")) {
                            poemObject.setHindiPoem(temp);
                        }else{
                            poemObject.setHindiPoem(null);
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                        poemObject.setHindiPoem(null);
                    }

                    try {

                        String temp = cursor.getString(cursor.getColumnIndex("PoemEnglish"));
                        if(!temp.matches("")) {
                            poemObject.setEnglishPoem(temp);
                        }else{
                            poemObject.setEnglishPoem(null);
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                        poemObject.setEnglishPoem(null);
                    }

                    // Runs one extra query against the favourites database for every poem row
                    // read.
                    poemObject.setIfFavourite(getIfFavourite(poemObject));

                    returnablePoemlist.add(poemObject);


                }while(cursor.moveToNext());
                // Sorting uses Poem's natural ordering and happens only when at least one row was
                // read; an empty table returns null.
                Collections.sort(returnablePoemlist);
            }


        }catch (Exception e){
            e.printStackTrace();
            // Any failure in the outer block returns null rather than the rows collected so far.
            return null;
        }

        return returnablePoemlist;

    }

    /**
     * True when at least one favourites row matches both the poem id and the poet id. Poem ids
     * alone are not enough to identify a favourite. Any query failure yields false.
     */
    private boolean getIfFavourite(Poem poemObject) {

        String query = "";
        boolean ifFav = false;
        try{


            query = "SELECT*FROM favourites WHERE poemId='"+poemObject.getPoemId()+"' AND poetId='"+poemObject.getPoet().getPoetId()+"'";
            SQLiteCursor tempCursor = (SQLiteCursor)this.shayariFavouritesManager.select(query);

            if(tempCursor.moveToFirst()){

                ifFav = true;

            }
            tempCursor.close();


        }catch(Exception e){
            e.printStackTrace();
            ifFav = false;
        }

        return ifFav;


    }

    /**
     * Returns immediately. The list is built in doInBackground and only assigned to
     * PoetGridActivity.favPoemList in onPostExecute, so that field changes some time after this
     * call.
     */
    public void getFavouritesList(){

        new AsyncTask<Void,Void,ArrayList<Poem>>(){


            @Override
            protected ArrayList<Poem> doInBackground(Void... params) {

                String query = "";

                ArrayList<Poem> returnableList;
                try{
                    query = "SELECT*FROM favourites";

                    SQLiteCursor tempFavCursor = (SQLiteCursor)shayariFavouritesManager.select(query);

                    returnableList = new ArrayList<>();

                    if(tempFavCursor.moveToFirst()){

                        do{

                            Poem poemObject = new Poem();
                            String poetId = tempFavCursor.getString(tempFavCursor.getColumnIndex("poetId"));
                            // Scans every poet and keeps the last one whose id matches. If none
                            // match, setPoet is never called for this poem.
                            for(Deity shayarName : PoetGridActivity.poetList){
                                if(shayarName.getPoetId().matches(poetId)){
                                    poemObject.setPoet(shayarName);
                                }
                            }
                            poemObject.setPoemId(tempFavCursor.getString(tempFavCursor.getColumnIndex("poemId")));

                            // Uses the tableName saved by insertInFavourites to find the poem's
                            // own row by its _id.
                            query = "SELECT*FROM "+tempFavCursor.getString(tempFavCursor.getColumnIndex("tableName"))+" WHERE _id='"+poemObject.getPoemId()+"'";
                            SQLiteCursor tempCursor = (SQLiteCursor)shayariDatabaseManager.select(query);

                            // If the poem row is gone, the Poem is still added below with only its
                            // poet and id set, and without setIfFavourite(true).
                            if(tempCursor.moveToFirst()){

                                poemObject.setHindiPoemName(tempCursor.getString(tempCursor.getColumnIndex("NameHindi")));
                                poemObject.setEnglishPoemName(tempCursor.getString(tempCursor.getColumnIndex("NameEnglish")));
                                poemObject.setIfFavourite(true);

                                try{
                                    String temp = tempCursor.getString(tempCursor.getColumnIndex("PoemHindi"));
                                    if(temp.matches("")){
                                        poemObject.setHindiPoem(null);
                                    }else{
                                        poemObject.setHindiPoem(temp);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                    poemObject.setHindiPoem(null);
                                }

                                try{
                                    String temp1 = tempCursor.getString(tempCursor.getColumnIndex("PoemEnglish"));
                                    if(temp1.matches("")){
                                        poemObject.setEnglishPoem(null);
                                    }else{
                                        poemObject.setEnglishPoem(temp1);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                    poemObject.setEnglishPoem(null);
                                }

                            }
                            tempCursor.close();

                            returnableList.add(poemObject);

                        }while(tempFavCursor.moveToNext());

                        // Reverses the read order of the favourites rows; if they are read in
                        // insertion order, the newest favourite comes first.
                        Collections.reverse(returnableList);
                    }
                    tempFavCursor.close();

                }catch(Exception e){
                    e.printStackTrace();
                    // On failure an empty list, not null, is returned and then published to
                    // favPoemList.
                    returnableList = new ArrayList<>();
                }

                return returnableList;
             }

            @Override
            protected void onPostExecute(ArrayList<Poem> poems) {
                super.onPostExecute(poems);

                // Runs on the UI thread and replaces the whole static list with the freshly built
                // one.
                PoetGridActivity.favPoemList = poems;
            }
        }.execute(null,null,null);

    }

    /**
     * Writes one favourites row of poemId, tableName and poetId. It does not check for an existing
     * row, so a repeat call stores a second row; getIfFavourite still just reports true.
     */
    public void insertInFavourites(Poem poem){

        try{

            ContentValues contentValues = new ContentValues();

            contentValues.put("poemId",poem.getPoemId());
            // Strips spaces exactly as getPoemList does, so getFavouritesList can query the same
            // table name later.
            contentValues.put("tableName",poem.getPoet().getEnglishPoetName().replace(" ",""));
            contentValues.put("poetId",poem.getPoet().getPoetId());
            this.shayariFavouritesManager.insert("favourites",contentValues);

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void deleteFromFavourites(Poem poem) {

        try{

            // Matches poemId and poetId, as getIfFavourite does, since each poet's table numbers
            // its poems from 1.
            String whereClause = "poemId='"+poem.getPoemId()+"' AND poetId=?";
            // poemId is written into the clause, while poetId is passed as the argument for its
            // single placeholder. Every row matching both is removed, duplicates included.
            this.shayariFavouritesManager.delete("favourites",whereClause,poem.getPoet().getPoetId());

        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
