/*
 * Opens the app's local SQLite database, named "acme_app" at schema version 3, through the nested
 * DatabaseHelper. The constructor opens it writable and stores the handle in a static field, so
 * getDatabase on any instance returns the handle opened by the latest construction. DatabaseHelper
 * creates the content, quiz and media tables on first open. An upgrade drops them all and
 * recreates them empty.
 */
package org.solrevia.eksaath.controllers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {

    private DatabaseHelper helper;
    private Context context;
    /**
     * Static and overwritten by each constructor, so every instance shares one handle.
     */
    private static SQLiteDatabase database;

    public DatabaseManager(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
        // On the first open of the file, or after the version number is raised, onCreate or
        // onUpgrade runs here on the calling thread. This throws SQLiteException when the database
        // cannot be opened.
        database = helper.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * An inner rather than static class, so each helper keeps a reference to the DatabaseManager
     * that made it.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // Raising 3 makes existing installs run onUpgrade on their next open; lowering it
            // makes SQLiteOpenHelper's default onDowngrade throw.
            super(context, "acme_app", null, 3);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // IF NOT EXISTS lets onUpgrade reuse this method after its drops. Tables whose id is
            // INTEGER PRIMARY KEY without AUTOINCREMENT keep the ids inserted with their rows, or
            // get the next rowid when none is given. With AUTOINCREMENT, as in question_table,
            // SQLite assigns ids that are never reused.
            db.execSQL("CREATE TABLE IF NOT EXISTS quiz_table(id INTEGER PRIMARY KEY,title TEXT,filename TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,content TEXT,langugae TEXT,type TEXT,rating INT,rating_count INT,status TEXT,date DATETIME,modified DATETIME,completed INT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS question_table(id INTEGER PRIMARY KEY AUTOINCREMENT,quiz_id TEXT,filename TEXT,en_text TEXT,hi_text TEXT,is_live INT,type TEXT,image BLOB,description TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS choices_table(id INTEGER PRIMARY KEY AUTOINCREMENT,quiz_id INT,filename TEXT,question_id INT,en_text TEXT,hi_text TEXT,is_live INT,is_correct INT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS slider_table(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,filename TEXT,langugae TEXT,click_action TEXT,internal_page TEXT,internal_page_type TEXT,external_page TEXT,date DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS popular_icons_table(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,filename TEXT,langugae TEXT,click_action TEXT,internal_page TEXT,internal_page_type TEXT,external_page TEXT,date DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS flash_icons_table(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,filename TEXT,langugae TEXT,click_action TEXT,internal_page TEXT,internal_page_type TEXT,external_page TEXT,date DATETIME)");
            // Links a category to content rows through post_id and post_type rather than a
            // declared foreign key, so deleting a post leaves its category rows in place.
            db.execSQL("CREATE TABLE IF NOT EXISTS category_table(id INTEGER PRIMARY KEY AUTOINCREMENT,category_id INT,post_id INT,post_type TEXT,title TEXT)");
            // my_story_table and posts_table keep per-language media in TEXT columns such as
            // en_text_images, alongside the separate media tables below.
            db.execSQL("CREATE TABLE IF NOT EXISTS my_story_table(id INTEGER PRIMARY KEY,title TEXT,writer TEXT,location TEXT,state TEXT,pdf_url TEXT,slug TEXT,post_type TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,en_text_audios TEXT,en_text_images TEXT,en_text_pdfs TEXT,en_text_videos TEXT,hi_text_audios TEXT,hi_text_images TEXT,hi_text_pdfs TEXT,hi_text_videos TEXT,date DATETIME,modified DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS faqs_table(id INTEGER PRIMARY KEY,title TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,date DATETIME,modified DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS samanta_saathi_table(id INTEGER PRIMARY KEY,title TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,date DATETIME,modified DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS campaign_update_table(id INTEGER PRIMARY KEY,title TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,date DATETIME,modified DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS about_campaign_table(id INTEGER PRIMARY KEY,title TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,date DATETIME,modified DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS merchandise_table(id INTEGER PRIMARY KEY,title TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,date DATETIME,modified DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS mobilisation_kit_table(id INTEGER PRIMARY KEY,title TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,date DATETIME,modified DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS campaign_activity_table(id INTEGER PRIMARY KEY,title TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,date DATETIME,modified DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS posts_table(id INTEGER PRIMARY KEY,title TEXT,slug TEXT,post_type TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,en_text_audios TEXT,en_text_images TEXT,en_text_pdfs TEXT,en_text_videos TEXT,hi_text_audios TEXT,hi_text_images TEXT,hi_text_pdfs TEXT,hi_text_videos TEXT,date DATETIME,modified DATETIME)");
            db.execSQL("CREATE TABLE IF NOT EXISTS games_table(id INTEGER PRIMARY KEY,title TEXT,slug TEXT,video_url TEXT,filename TEXT,en_text TEXT,hi_text TEXT,en_description TEXT,hi_description TEXT,content TEXT,langugae TEXT,type TEXT,status TEXT,date DATETIME,modified DATETIME,completed INT)");

            // Media rows point back to their content by post_id and post_type; nothing in the
            // schema enforces that link.
            db.execSQL("CREATE TABLE IF NOT EXISTS images_table(id INTEGER PRIMARY KEY AUTOINCREMENT,post_id INT,post_type INT,en_text TEXT,hi_text TEXT,filename TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS videos_table(id INTEGER PRIMARY KEY AUTOINCREMENT,post_id INT,post_type INT,en_text TEXT,hi_text TEXT,video_url TEXT,filename TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS audios_table(id INTEGER PRIMARY KEY AUTOINCREMENT,post_id INT,post_type INT,en_text TEXT,hi_text TEXT,filename TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS pdfs_table(id INTEGER PRIMARY KEY AUTOINCREMENT,post_id INT,post_type INT,en_text TEXT,hi_text TEXT,filename TEXT)");
        }

        /**
         * Ignores oldVersion and newVersion: every upgrade drops all tables and rebuilds them,
         * losing every stored row.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The drops include names that onCreate never makes, such as
            // mobilisation_kit_image_table; IF EXISTS turns those into no-ops. A table added to
            // onCreate must also be dropped here, because CREATE TABLE IF NOT EXISTS would
            // otherwise leave its old layout in place on upgrade.
            db.execSQL("DROP TABLE IF EXISTS quiz_table");
            db.execSQL("DROP TABLE IF EXISTS question_table");
            db.execSQL("DROP TABLE IF EXISTS choices_table");
            db.execSQL("DROP TABLE IF EXISTS games_table");
            db.execSQL("DROP TABLE IF EXISTS slider_table");
            db.execSQL("DROP TABLE IF EXISTS popular_icons_table");
            db.execSQL("DROP TABLE IF EXISTS flash_icons_table");
            db.execSQL("DROP TABLE IF EXISTS my_story_table");
            db.execSQL("DROP TABLE IF EXISTS category_table");
            db.execSQL("DROP TABLE IF EXISTS faqs_table");
            db.execSQL("DROP TABLE IF EXISTS samanta_saathi_table");
            db.execSQL("DROP TABLE IF EXISTS campaign_update_table");
            db.execSQL("DROP TABLE IF EXISTS about_campaign_table");
            db.execSQL("DROP TABLE IF EXISTS mobilisation_kit_table");
            db.execSQL("DROP TABLE IF EXISTS mobilisation_kit_image_table");
            db.execSQL("DROP TABLE IF EXISTS merchandise_image_table");
            db.execSQL("DROP TABLE IF EXISTS merchandise_table");
            db.execSQL("DROP TABLE IF EXISTS campaign_activity_table");
            db.execSQL("DROP TABLE IF EXISTS campaign_activity_image_table");
            db.execSQL("DROP TABLE IF EXISTS campaign_activity_video_table");
            db.execSQL("DROP TABLE IF EXISTS posts_table");
            db.execSQL("DROP TABLE IF EXISTS images_table");
            db.execSQL("DROP TABLE IF EXISTS videos_table");
            db.execSQL("DROP TABLE IF EXISTS audios_table");
            db.execSQL("DROP TABLE IF EXISTS pdfs_table");
            onCreate(db);
        }

    }

}
