/*
 * Stores synced content (posts, stories, quizzes, games, media, categories, home screen icons and
 * sliders) in a local SQLite database and rebuilds model objects from it. getInstance hands out
 * one shared object, and every method works through the database handle kept in static fields.
 * Most save methods write one row inside a transaction: they update on a key and insert when no
 * row changed. If a step throws, the exception is printed, the transaction rolls back and the call
 * returns normally. Parent records own child rows in the category, media, question and choice
 * tables, keyed by post id and type or by quiz and question id. Loaders call each other to attach
 * those child lists and mostly return an empty result when a query throws.
 */
package org.solrevia.eksaath.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.solrevia.eksaath.model.ActionItem;
import org.solrevia.eksaath.model.Answer;
import org.solrevia.eksaath.model.PostAudio;
import org.solrevia.eksaath.model.Category;
import org.solrevia.eksaath.model.CustomFields;
import org.solrevia.eksaath.model.FlashIcon;
import org.solrevia.eksaath.model.Image;
import org.solrevia.eksaath.model.ImageText;
import org.solrevia.eksaath.model.InternalPage;
import org.solrevia.eksaath.model.PdfPost;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.model.PostDetail;
import org.solrevia.eksaath.model.Question;
import org.solrevia.eksaath.model.SliderItem;
import org.solrevia.eksaath.model.Tag;
import org.solrevia.eksaath.model.Topic;
import org.solrevia.eksaath.model.Video;
import org.solrevia.eksaath.sync.Utility;

public class DbManager
{

	/**
	 * These fields are static, so every DbManager object reads and writes through the same helper
	 * and database. Each constructor call replaces both, including for the object that getInstance
	 * already handed out.
	 */
	private static DatabaseManager helper;
	private static SQLiteDatabase database;
	private static DbManager instance = null;
	private static Context context;

	private String[] mediaColumns = new String[] { "id", "filename" };
	/**
	 * Column list shared by loadQuiz and loadQuizzes when reading quiz_table rows.
	 */
	private String[] postColumns = new String[] { "id", "title", "filename", "en_text", "hi_text", "en_description", "hi_description", "status", "type", "rating", "rating_count", "completed", "modified", "date" };
	/**
	 * Columns read by loadQuestions; the id read here becomes the question id that loadChoices
	 * filters on.
	 */
	private String[] questionColumns = new String[] { "id", "quiz_id", "filename", "en_text", "hi_text", "type", "is_live" };
	/**
	 * Columns read by loadChoices for each question's answers.
	 */
	private String[] choiceIdColumns = new String[] { "id", "filename", "en_text", "hi_text", "is_live", "is_correct" };

	/**
	 * Creates the shared object on the first call only. Later calls return it and ignore the
	 * context passed in.
	 */
	public static DbManager getInstance(Context context)
	{
		if (instance == null) {
			instance = new DbManager(context);
		}
		return instance;
	}

	/**
	 * The constructor is public, so callers can build their own object. The fields it sets are
	 * static, though, and shared with the object from getInstance.
	 */
	public DbManager(Context context)
	{
		DbManager.context = context;
		helper = new DatabaseManager(context);
		database = helper.getDatabase();
	}

	/**
	 * Reads the distinct my_story categories of one story, ordered by title. Returns an empty list
	 * when the query throws or finds nothing.
	 */
	public List<Tag> loadStoryCategories(int language, int post_id)
	{
		List<Tag> categories = new ArrayList<Tag>();
		Cursor rsCursor;
		String tb_table = "category_table";
		String[] columns = new String[] { "id", "title" };
		String orderby = "title ASC";
		String where = "post_type = ? AND post_id = ?";
		String[] whereArgs = new String[] { "my_story", post_id + "" };

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return categories;
		}
		// The count check keeps the do-while from reading an empty cursor. moveToFirst followed by
		// moveToNext then visits each row once.
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				Tag category = new Tag();
				// Tag ids come from the id column of category_table, not from category_id, which
				// loadCategories reads instead.
				category.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				category.setName(rsCursor.getString(rsCursor.getColumnIndex("title")));
				categories.add(category);

			} while (rsCursor.moveToNext());

		}
		// Closed after the loop on both the found and the empty path.
		rsCursor.close();

		return categories;
	}

	/**
	 * Does nothing without custom fields, because writer, location and state are read from them.
	 */
	public void saveStory(Post post)
	{
		if (post == null)
			return;
		if (post.getCustomFields() == null)
			return;
		long result = -1;
		String tb_table = "my_story_table";

		// A null category list leaves the story's stored categories as they are. Any list, even an
		// empty one, first removes every my_story category row for this id and then inserts one
		// row per entry.
		if (post.getCategories() != null) {
			deleteCategories(post.getId(), "my_story");

			for (Category category : post.getCategories()) {
				saveCategory(category, post.getId(), "my_story");
			}
		}
		// The categories were written in their own transactions before this one opens, so a
		// failure in the story upsert leaves the new categories in place.
		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();
			record.put("id", post.getId());
			record.put("title", post.getTitle());
			record.put("writer", post.getCustomFields().getWriter());
			record.put("location", post.getCustomFields().getLocation());
			record.put("state", post.getCustomFields().getState());
			String where = "id = ?";
			// update returns the number of changed rows, and only 0 leads to an insert. For
			// example, a first save of story 12 changes nothing and inserts; a second save updates
			// that row.
			result = database.update(tb_table, record, where, new String[] { post.getId() + "" });
			if (result == 0) {
				result = database.insert(tb_table, null, record);
			}
			// Reached only when no step threw. Otherwise endTransaction rolls back the update or
			// insert, and the exception is only printed.
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}

	}

	/**
	 * A pdf entry without its file object is skipped, since the file name is both a stored value
	 * and part of the match key.
	 */
	public void savePdf(PdfPost pdf, int post_id, String post_type)
	{

		if (pdf == null)
			return;
		if(pdf.getPdf()==null)
		{
			return;
		}
		long result = -1;
		String tb_table = "pdfs_table";

		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();
			record.put("post_id", post_id);
			record.put("post_type", post_type);
			record.put("en_text", pdf.getEnText());
			record.put("hi_text", pdf.getHiText());
			record.put("filename", pdf.getPdf().getFilename());
			// A pdf row is identified by post id, post type and file name together. The same file
			// under another post, or a new file under this post, gets its own row, and files that
			// are no longer listed are not removed here.
			String where = "post_id = ? AND post_type = ? AND filename = ?";
			result = database.update(tb_table, record, where, new String[] { post_id + "", post_type + "", pdf.getPdf().getFilename() + "" });
			if (result == 0) {
				result = database.insert(tb_table, null, record);
			}
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}

	}

	/**
	 * Same upsert as savePdf, keyed on post id, post type and the audio file's name.
	 */
	public void saveAudio(PostAudio audio, int post_id, String post_type)
	{

		if (audio == null)
			return;
		long result = -1;
		String tb_table = "audios_table";

		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();
			record.put("post_id", post_id);
			record.put("post_type", post_type);
			record.put("en_text", audio.getEnText());
			record.put("hi_text", audio.getHiText());
			record.put("filename", audio.getAudio().getFilename());
			String where = "post_id = ? AND post_type = ? AND filename = ?";
			result = database.update(tb_table, record, where, new String[] { post_id + "", post_type + "", audio.getAudio().getFilename() + "" });
			if (result == 0) {
				result = database.insert(tb_table, null, record);
			}
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}

	}

	/**
	 * Images with a missing or empty url are skipped, since the url is the match key.
	 */
	public void saveImage(ImageText image, int post_id, String post_type)
	{
		if (image == null)
			return;
		if (image.getImage() == null)
			return;
		if (image.getImage().getUrl() == null)
			return;
		if (image.getImage().getUrl().isEmpty())
			return;
		long result = -1;
		String tb_table = "images_table";

		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();

			// The url, not a file name, is what goes into the filename column and the match key;
			// loadImages returns it through setFilename.
			String reference = image.getImage().getUrl();

			Log.d("DbManager","Saving image Reference url: " + reference);
			record.put("post_id", post_id);
			record.put("post_type", post_type);
			record.put("en_text", image.getEnText());
			record.put("hi_text", image.getHiText());
			record.put("filename", reference);
			String where = "post_id = ? AND post_type = ? AND filename = ?";
			result = database.update(tb_table, record, where, new String[] { post_id + "", post_type + "", reference + "" });
			if (result == 0) {
				result = database.insert(tb_table, null, record);
			}
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}
	}

	/**
	 * Videos are keyed on their url, so a video without one is skipped.
	 */
	public void saveVideo(Video video, int post_id, String post_type)
	{
		if (video == null)
			return;
		if (video.getVideoUrl() == null)
			return;
		if (video.getVideoUrl().isEmpty())
			return;
		
		if(video.getVideoImagePreview()!=null){
			video.getVideoImagePreview().getFilename();
		}
		long result = -1;
		// Without a preview image, the filename column gets an empty string rather than null.
		String fileRef = "";
		if (video.getVideoImagePreview() != null) {
			fileRef = video.getVideoImagePreview().getUrl();
		}
		String tb_table = "videos_table";

		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();
			record.put("filename", fileRef);
			record.put("post_id", post_id);
			record.put("post_type", post_type);
			record.put("en_text", video.getEnText());
			record.put("hi_text", video.getHiText());
			record.put("video_url", video.getVideoUrl());
			// Matching on video_url, not filename, lets a changed preview image update the
			// existing row instead of adding a second one.
			String where = "post_id = ? AND post_type = ? AND video_url = ?";
			result = database.update(tb_table, record, where, new String[] { post_id + "", post_type + "", video.getVideoUrl() + "" });
			if (result == 0) {
				result = database.insert(tb_table, null, record);
			}
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}
	}

	/**
	 * Removes every row. saveFlashIcon only inserts and never replaces a row, so old icons stay
	 * until this runs.
	 */
	public void clearFlashIcons()
	{
		database.beginTransaction();
		database.delete("flash_icons_table", null, null);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Removes every row. savePopularIcon only inserts, so earlier icons stay until this runs.
	 */
	public void clearPopularIcons()
	{
		database.beginTransaction();
		database.delete("popular_icons_table", null, null);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Removes every row. saveSlider only inserts, so earlier sliders stay until this runs.
	 */
	public void clearSliders()
	{
		database.beginTransaction();
		database.delete("slider_table", null, null);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Example: deleteRow("quiz_table", "quiz", 7) deletes where post_type = 'quiz' AND id = 7. A
	 * null or empty type, or the name posts_table, deletes every row with id 7 in that table.
	 */
	public void deleteRow(String tableName, String type, int id)
	{

		database.beginTransaction();
		String where = "id = ?";
		String[] whereArgs = new String[] { id + "" };

		// rows of posts_table are always matched by id only
		if (tableName.compareTo("posts_table") != 0 && type != null && type.compareTo("") != 0) {
			where = "post_type = ? AND id = ?";
			whereArgs = new String[] { type + "", id + "" };
		}
		database.delete(tableName, where, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Removes the child rows of one post, such as media or categories. The named table must have
	 * post_id and post_type columns.
	 */
	public void deleteByPost(String tableName, int postId, String type)
	{
		database.beginTransaction();
		String where = "post_id = ? AND post_type = ?";
		String[] whereArgs = new String[] { postId + "", type };
		database.delete(tableName, where, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Returns the largest id in the table, or -1 when the query throws or yields no row.
	 * saveQuestion relies on it to learn the id of the row it has just inserted.
	 */
	public int getMaxId(String table)
	{
		int lastId = -1;
		try {
			Cursor cursor = database.rawQuery("SELECT max(id) from " + table, new String[0]);
			if (cursor != null && cursor.moveToFirst()) {
				lastId = cursor.getInt(0);
				cursor.close();
				return lastId;
			}
		}
		catch (Exception ex) {
			// any failure is reported as -1
		}
		return -1;

	}

	/**
	 * Nothing is written unless the quiz has custom fields and a question list holding at least
	 * one entry. A null question list skips the quiz row as well.
	 */
	public void saveQuiz(Post post)
	{
		if (post == null)
			return;
		if (post.getCustomFields() == null)
			return;
		if (post.getCustomFields().getQuestions() != null) {
			if (post.getCustomFields().getQuestions().size() < 1) {
				return;
			}
			// The quiz's old questions are deleted first, because saveQuestion always inserts and
			// never matches an existing question.
			deleteQuestions(post.getId());
			for (Question question : post.getCustomFields().getQuestions()) {
				saveQuestion(post.getId(), question);
			}

			// The quiz row is written after its questions, in its own transaction, so a failure
			// here keeps the questions already saved.
			String tb_table = "quiz_table";
			long result = -1;
			database.beginTransaction();
			try {
				ContentValues record = new ContentValues();
				record.put("id", post.getId());
				record.put("status", post.getStatus());
				CustomFields customFields = post.getCustomFields();
				if (customFields != null) {
					// The rating comes from getEsRating and its count from getEnRatingCount;
					// loadQuizzes reads them back through the matching setters.
					record.put("rating", customFields.getEsRating());
					record.put("rating_count", customFields.getEnRatingCount());
					record.put("en_text", customFields.getEnText());
					record.put("hi_text", customFields.getHiText());
					record.put("en_description", customFields.getEnDescription());
					record.put("hi_description", customFields.getHiDescription());
				}
				Image image = post.getCustomFields().getImage();
				// filename is only set for a non-blank url. An update with no image therefore
				// keeps the stored filename instead of clearing it.
				if (image != null) {
					if (image.getUrl() != null) {
						if (image.getUrl().trim().compareTo("") != 0) {
							record.put("filename", image.getUrl());
						}
					}
				}
				record.put("title", post.getTitle());
				record.put("type", post.getType());
				// loadQuizzes orders quizzes by the modified value written here.
				record.put("date", Utility.formatUtc(post.getDate()));
				record.put("modified", Utility.formatUtc(post.getModified()));
				String where = "id = ?";
				result = database.update(tb_table, record, where, new String[] { post.getId() + "" });
				if (result == 0) {
					result = database.insert(tb_table, null, record);
				}
				database.setTransactionSuccessful();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * A null post is logged and ignored. Any other post is upserted into posts_table with id as
	 * the match key.
	 */
	public void savePost(Post post)
	{
		String tb_table = "posts_table";
		long result = -1;
		new ArrayList<Object>();

		if (post == null) {
			Log.d("DbManager","post found null to save");
			return;
		}

		// Categories are replaced only when the list is non-null. They are stored under the post's
		// own type, which loadCategories and loadPostsByCategory filter on.
		if (post.getCategories() != null) {
			deleteCategories(post.getId(), post.getType());
			for (Category category : post.getCategories()) {
				saveCategory(category, post.getId(), post.getType());
			}
		}
		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();
			record.put("id", post.getId());
			record.put("title", post.getTitle());
			record.put("slug", post.getSlug());
			record.put("post_type", post.getType());
			
			// modified is stored as the number from getTime(), not the formatUtc text used by
			// quiz_table and games_table. loadPostsByType sorts on this column. A null date leaves the
			// column out of the record, so an update keeps the old value.
			if(post.getModified()!=null)
			record.put("modified", post.getModified().getTime());


			// Without custom fields, only id, title, slug, type and modified are written. An
			// update then leaves the text and media columns as they were.
			if (post.getCustomFields() != null) {

				record.put("en_text", post.getCustomFields().getEnText());
				record.put("hi_text", post.getCustomFields().getHiText());
				record.put("en_description", post.getCustomFields().getEnDescription());
				record.put("hi_description", post.getCustomFields().getHiDescription());

				record.put("hi_text_images", post.getCustomFields().getHiTextImages());
				record.put("hi_text_videos", post.getCustomFields().getHiTextVideos());
				record.put("hi_text_audios", post.getCustomFields().getHiTextAudios());
				record.put("hi_text_pdfs", post.getCustomFields().getHiTextPdfs());
				record.put("en_text_images", post.getCustomFields().getEnTextImages());
				record.put("en_text_videos", post.getCustomFields().getEnTextVideos());
				record.put("en_text_audios", post.getCustomFields().getEnTextAudios());
				record.put("en_text_pdfs", post.getCustomFields().getEnTextPdfs());
			}
			
			String where = "id = ?";
			// The update matches on id alone, so this method never adds a second row for an id it
			// has already stored, whatever the type.
			result = database.update(tb_table, record, where, new String[] { post.getId() + "" });
			if (result == 0) {
				result = database.insert(tb_table, null, record);
			}
			
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {

			database.endTransaction();
		}
	}

	/**
	 * A game is stored only when it has custom fields and a non-blank url. The url goes into the
	 * video_url column, which loadGames and loadGameBySlug read back as the custom fields url.
	 */
	public void saveGame(Post post)
	{
		String tb_table = "games_table";
		long result = -1;
		if (post == null) {
			Log.d("DbManager","Game found null to save");
			return;
		}

		if (post.getCustomFields() == null) {
			Log.d("DbManager","No Custom fields found for game: " + post.getTitle());

			return;
		}

		if (post.getCustomFields().getUrl() == null || post.getCustomFields().getUrl().trim().compareTo("") == 0) {
			// no url found
			Log.d("DbManager","Url provided null for this game.");
			return;
		}

		// icon stays null when the game has no image, so the filename column is written as null.
		String icon = null;

		if (post.getCustomFields().getImage() != null) {
			icon = post.getCustomFields().getImage().getUrl();
		}

		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();
			record.put("id", post.getId());
			record.put("filename", icon);
			record.put("slug", post.getSlug());
			record.put("status", post.getStatus());
			record.put("video_url", post.getCustomFields().getUrl());

			record.put("title", post.getTitle());

			record.put("type", post.getType());

			record.put("date", Utility.formatUtc(post.getDate()));
			record.put("modified", Utility.formatUtc(post.getModified()));

			String where = "id = ?";
			result = database.update(tb_table, record, where, new String[] { post.getId() + "" });
			if (result == 0) {
				result = database.insert(tb_table, null, record);
			}
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}
		return;
	}

	/**
	 * A slider needs an image with a non-null file name, yet the value stored in filename is the
	 * image url.
	 */
	public void saveSlider(SliderItem item)
	{
		if (item == null)
			return;
		if (item.getImage() == null)
			return;
		if (item.getImage().getFilename() == null)
			return;
		long result = -1;
		String tb_table = "slider_table";
		String clickAction = item.getClickAction();
		// For an internal page, the linked post is first saved through savePost, outside this
		// transaction. The row below keeps that post's slug and type.
		if (clickAction != null) {
			if(clickAction.compareTo("internal_page") == 0)
			{
				savePost(item.getInternalPage());
			}
		}
		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();

			// The row id is the image's id, not an id of the slider item.
			record.put("id", item.getImage().getId());
			record.put("title", item.getImage().getTitle());
			record.put("filename", item.getImage().getUrl());

			record.put("click_action", item.getClickAction());
			if (item.getInternalPage() != null) {
				record.put("internal_page", item.getInternalPage().getSlug());
				record.put("internal_page_type", item.getInternalPage().getType());
			}
			record.put("external_page", item.getUrl());
			// Insert only, with no update step; clearSliders is what empties the table between
			// syncs.
			result = database.insert(tb_table, null, record);
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}

	}

	/**
	 * Questions with a null or empty answer list are skipped entirely.
	 */
	public void saveQuestion(int quiz_id, Question question)
	{
		if (question == null)
			return;
		if (question.getAnswers() != null) {
			if (question.getAnswers().size() < 1) {
				return;
			}
		}
		else
			return;
		String tb_table = "question_table";
		long result = -1;
		// filename defaults to an empty string when the question has no image.
		String icon = "";

		if (question.getImage() != null) {
			icon = question.getImage().getUrl();
		}
		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();
			record.put("filename", icon);
			record.put("quiz_id", quiz_id);
			record.put("type", question.getType());
			record.put("hi_text", question.getHiText());
			record.put("en_text", question.getEnText());
			record.put("type", question.getType());
			record.put("is_live", question.getIsLive() ? 1 : 0);
			// Always a fresh insert with an id assigned by the database. saveQuiz deletes the
			// quiz's old questions before calling this.
			result = database.insert(tb_table, null, record);
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}
		// A failed insert adds no row, so no id is read back and no choices are touched.
		if (result == -1)
			return;

		// The new question's id is read back as max(id). This matches the inserted row only while
		// ids grow and no other insert into question_table happens between the two calls.
		int question_id = getMaxId(tb_table);
		question.setQuesId(question_id);

		// Clears any choices already stored under this quiz and question id before the answers are
		// written against it.
		deleteChoices(quiz_id, question.getQuesId());

		for (Answer answer : question.getAnswers()) {
			saveChoice(quiz_id, question.getQuesId(), answer);
		}

	}

	/**
	 * Upserts one answer under the given quiz and question. A null answer is skipped.
	 */
	public void saveChoice(int quiz_id, int question_id, Answer answer)
	{
		String icon = "";
		if (answer == null)
			return;

		String tb_table = "choices_table";

		// filename gets the image url, or an empty string when the answer has no image.
		if (answer.getImage() != null) {
			answer.getImage().getFilename();
			icon = answer.getImage().getUrl();
		}

		long result = -1;
		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();
			record.put("quiz_id", quiz_id);
			record.put("question_id", question_id);
			record.put("filename", icon);
			record.put("hi_text", answer.getHiText());
			record.put("en_text", answer.getEnText());
			record.put("is_live", answer.getIsLive() ? 1 : 0);
			record.put("is_correct", answer.getIsCorrect() ? 1 : 0);
			// An existing choice is matched by the answer's own id within the same question and
			// quiz. When none matches, the insert leaves id to the database, so the answer's id is
			// not stored.
			String where = "id = ? AND question_id = ? AND quiz_id = ?";
			result = database.update(tb_table, record, where, new String[] { answer.getAnsId() + "", question_id + "", quiz_id + "" });
			if (result == 0) {
				result = database.insert(tb_table, null, record);
			}
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}

	}

	/**
	 * Removes only the quiz's question_table rows; their choices_table rows are left for
	 * deleteChoices.
	 */
	public void deleteQuestions(int quiz_id)
	{
		database.beginTransaction();
		String where = "quiz_id = ?";
		String[] whereArgs = new String[] { quiz_id + "" };
		database.delete("question_table", where, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Removes every category row of one post and type. savePost and saveStory call it before
	 * reinserting categories.
	 */
	public void deleteCategories(int post_id, String post_type)
	{
		database.beginTransaction();
		String where = "post_id = ? AND post_type = ?";
		String[] whereArgs = new String[] { post_id + "", post_type };
		database.delete("category_table", where, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Removes the choices of one question in one quiz; saveQuestion calls it before writing
	 * answers.
	 */
	public void deleteChoices(int quiz_id, int question_id)
	{
		database.beginTransaction();
		String where = "quiz_id = ? AND question_id = ?";
		String[] whereArgs = new String[] { quiz_id + "", question_id + "" };
		database.delete("choices_table", where, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Inserts one row per icon with no update step; earlier icons are removed only by
	 * clearFlashIcons.
	 */
	public void saveFlashIcon(FlashIcon icon)
	{

		if (icon == null)
			return;

		String tb_table = "flash_icons_table";
		String clickAction = icon.getClickAction();
		if (clickAction != null) {
			clickAction.compareTo("internal_page");
		}
		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();

			record.put("title", icon.getTitle());
			record.put("click_action", clickAction);
			record.put("external_page", icon.getUrl());
			// The internal page name and type are written only when an internal page is present;
			// otherwise both are left out of the insert.
			if(icon.getInternalPage()!=null)
			{
				record.put("internal_page", icon.getInternalPage().getPostName());
				record.put("internal_page_type", icon.getInternalPage().getPostType());
			}
			

			if (icon.getImage() != null) {
				record.put("filename", icon.getImage().getUrl());
			}

			// SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, and
			// that value is not checked here.
			database.insert(tb_table, null, record);
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}

	}

	/**
	 * Unlike most save methods, this insert runs without an explicit transaction or try block.
	 */
	public void savePopularIcon(ActionItem icon)
	{
		if (icon == null)
			return;
		ContentValues record = new ContentValues();
		record.put("title", icon.getTitle());
		record.put("filename", icon.getFilename());
		record.put("click_action", icon.getClickAction());
		// Only the internal page slug is stored, with no type, which matches what loadPopularIcons
		// reads back.
		record.put("internal_page", icon.getInternalPageSlug());
		record.put("external_page", icon.getUrl());
		database.insert("popular_icons_table", null, record);
	}

	/**
	 * Inserts without checking for an existing row. savePost and saveStory call deleteCategories
	 * first, so a post's categories are not duplicated.
	 */
	public void saveCategory(Category category, int post_id, String post_type)
	{
		if (category == null)
			return;
		String tb_table = "category_table";

		database.beginTransaction();
		try {
			ContentValues record = new ContentValues();
			record.put("category_id", category.getId());
			record.put("title", category.getTitle());
			record.put("post_id", post_id);
			record.put("post_type", post_type);
			database.insert(tb_table, null, record);
			database.setTransactionSuccessful();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			database.endTransaction();
		}

	}

	/**
	 * Reads every game, newest modified first. Only id, title, url and icon are copied into each
	 * Post, although more columns are selected.
	 */
	public List<Post> loadGames(int language)
	{
		List<Post> list = new ArrayList<Post>();
		Cursor rsCursor;
		String tb_table = "games_table";
		String where = null;
		String[] columns = new String[] { "id", "title", "en_text", "hi_text", "en_description", "hi_description", "filename", "video_url", "completed", "modified", "date" };
		String orderby = "modified DESC";

		try {
			rsCursor = database.query(true, tb_table, columns, where, null, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		// An empty table is only logged, and the empty list is returned.
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				Post game = new Post();
				CustomFields customFields = new CustomFields();
				game.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				game.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				customFields.setUrl(rsCursor.getString(rsCursor.getColumnIndex("video_url")));
				Image image = new Image();
				image.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));
				customFields.setImage(image);

				game.setCustomFields(customFields);

				list.add(game);

			} while (rsCursor.moveToNext());

		}
		else {
			Log.d("DbManager","No Games found in Database");
		}

		return list;
	}

	/**
	 * Never returns null: with no match or a failed query, the result is a fresh Post. When
	 * several rows share the slug, each overwrites the same Post, so the last row read, the oldest
	 * by modified, is returned.
	 */
	public Post loadGameBySlug(String slug)
	{

		Post game = new Post();

		Cursor rsCursor;
		String tb_table = "games_table";
		String[] columns = new String[] { "id", "title", "en_text", "hi_text", "en_description", "hi_description", "filename", "video_url", "completed", "modified", "date" };
		String where = "slug = ?";
		String[] whereArgs = new String[] { slug + "" };
		String orderby = "modified DESC";

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return game;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				CustomFields customFields = new CustomFields();
				game.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				game.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				customFields.setUrl(rsCursor.getString(rsCursor.getColumnIndex("video_url")));
				Image image = new Image();
				image.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));
				customFields.setImage(image);
				game.setCustomFields(customFields);

			} while (rsCursor.moveToNext());

		}
		else {
			Log.d("DbManager","No Games found in Database");
		}

		return game;
	}

	/**
	 * Returns the images of one post and type in database order. filename holds the url that
	 * saveImage stored.
	 */
	public List<Image> loadImages(int language, int post_id, String post_type)
	{
		List<Image> list = new ArrayList<Image>();
		Cursor rsCursor;
		String tb_table = "images_table";
		String where = "post_id = ? AND post_type = ?";
		String[] whereArgs = new String[] { post_id + "", post_type };
		String[] columns = new String[] { "id", "post_id", "post_type", "en_text", "hi_text", "filename" };
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}

		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				Image image = new Image();
				image.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				image.setPostId(rsCursor.getInt(rsCursor.getColumnIndex("post_id")));
				image.setType(rsCursor.getString(rsCursor.getColumnIndex("post_type")));
				image.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				image.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				image.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));

				list.add(image);
			} while (rsCursor.moveToNext());

		}

		return list;
	}

	/**
	 * Returns an empty Post when no quiz has this id or when the query throws.
	 */
	public Post loadQuiz(int quizId)
	{
		Post post = new Post();
		Cursor rsCursor;
		String tb_table = "quiz_table";

		String where = "id = ?";
		String[] whereArgs = new String[] { quizId + "" };
		String[] columns = postColumns;
		// At most one quiz row is read.
		String limits = "1";

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, null, limits);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return post;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				post = new Post();
				CustomFields customFields = new CustomFields();
				post.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));

				post.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));

				customFields.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				customFields.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				customFields.setEnDescription(rsCursor.getString(rsCursor.getColumnIndex("en_description")));
				customFields.setHiDescription(rsCursor.getString(rsCursor.getColumnIndex("hi_description")));
				// Questions are loaded without a limit, each with its choices. This call runs
				// while the quiz cursor is still open.
				List<Question> list = loadQuestions(post.getId(), 0);
				customFields.setQuestions(list);

				Image image = new Image();
				image.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));
				customFields.setImage(image);
				post.setCustomFields(customFields);

			} while (rsCursor.moveToNext());

		}

		return post;
	}

	/**
	 * Loads a quiz's questions, each with its answers attached. It returns an empty list when the
	 * query throws or no question matches.
	 */
	public List<Question> loadQuestions(int quiz_id, int limit)
	{
		List<Question> list = new ArrayList<Question>();

		Cursor rsCursor;
		String tb_table = "question_table";
		String where = "quiz_id = ?";
		String[] whereArgs = new String[] { quiz_id + "" };
		String orderby = null;
		// A limit of 0 becomes a null limit, meaning no limit. For example, a limit of 5 sends "5"
		// and returns at most five questions.
		String limits = limit + "";
		if (limit == 0) {
			limits = null;
		}

		try {
			rsCursor = database.query(true, tb_table, questionColumns, where, whereArgs, null, null, orderby, limits);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				Question question = new Question();
				question.setQuesId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				question.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				question.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				Image image = new Image();
				image.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));
				question.setImage(image);
				question.setType(rsCursor.getString(rsCursor.getColumnIndex("type")));
				// Each question runs its own choices query, so a quiz with n questions costs n + 1
				// queries.
				List<Answer> answers = loadChoices(quiz_id, question.getQuesId(), 0);
				question.setAnswers(answers);
				// Any non-zero is_live is read as true, which matches the 1 or 0 that saveQuestion
				// writes.
				int isLive = rsCursor.getInt(rsCursor.getColumnIndex("is_live"));
				if(isLive==0)
				{
					question.setIsLive(false);
				}else
				{
					question.setIsLive(true);
				}

				list.add(question);

			} while (rsCursor.moveToNext());

		}
		rsCursor.close();

		return list;
	}

	/**
	 * Private helper for loadQuestions; a limit of 0 likewise means all choices.
	 */
	private List<Answer> loadChoices(int quiz_id, int question_id, int limit)
	{
		List<Answer> list = new ArrayList<Answer>();

		Cursor rsCursor;
		String tb_table = "choices_table";
		String where = "quiz_id = ? AND question_id = ?";
		String[] whereArgs = new String[] { quiz_id + "", question_id + "" };
		String orderby = null;
		String limits = limit + "";
		if (limit == 0) {
			limits = null;
		}

		try {
			rsCursor = database.query(true, tb_table, choiceIdColumns, where, whereArgs, null, null, orderby, limits);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				Answer answer = new Answer();
				answer.setAnsId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				answer.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				answer.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				Image image = new Image();
				image.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));
				answer.setImage(image);
				// is_correct and is_live map 0 to false and any other value to true, matching
				// saveChoice's 1 or 0.
				int isCorrect = rsCursor.getInt(rsCursor.getColumnIndex("is_correct"));
				if(isCorrect==0)
				{
					answer.setIsCorrect(false);
				}else
				{
					answer.setIsCorrect(true);
				}
				int isLive = rsCursor.getInt(rsCursor.getColumnIndex("is_live"));
				if(isLive==0)
				{
					answer.setIsLive(false);
				}else
				{
					answer.setIsLive(true);
				}
				list.add(answer);

			} while (rsCursor.moveToNext());

		}
		rsCursor.close();

		return list;
	}

	/**
	 * Returns the videos of one post and type. filename is the preview image url, empty when
	 * saveVideo had no preview.
	 */
	public List<Video> loadVideos(int language, int post_id, String post_type)
	{
		List<Video> list = new ArrayList<Video>();
		Cursor rsCursor;
		String tb_table = "videos_table";
		String where = "post_id = ? AND post_type = ?";
		String[] whereArgs = new String[] { post_id + "", post_type };
		String[] columns = new String[] { "id", "post_id", "post_type", "en_text", "hi_text", "filename", "video_url" };
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				Video video = new Video();
				video.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				video.setPostId(rsCursor.getInt(rsCursor.getColumnIndex("post_id")));
				video.setPostType(rsCursor.getString(rsCursor.getColumnIndex("post_type")));
				video.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				video.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				video.setVideoUrl(rsCursor.getString(rsCursor.getColumnIndex("video_url")));
				video.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));

				list.add(video);
			} while (rsCursor.moveToNext());

		}

		return list;
	}

	/**
	 * Returns the audio entries of one post and type, keyed as saveAudio wrote them.
	 */
	public List<PostAudio> loadAudios(int language, int post_id, String post_type)
	{
		List<PostAudio> list = new ArrayList<PostAudio>();
		Cursor rsCursor;
		String tb_table = "audios_table";
		String where = "post_id = ? AND post_type = ?";
		String[] whereArgs = new String[] { post_id + "", post_type };
		String[] columns = new String[] { "id", "post_id", "post_type", "en_text", "hi_text", "filename" };
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				PostAudio audio = new PostAudio();
				audio.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				audio.setPostId(rsCursor.getInt(rsCursor.getColumnIndex("post_id")));
				audio.setPostType(rsCursor.getString(rsCursor.getColumnIndex("post_type")));
				audio.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				audio.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				audio.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));

				list.add(audio);
			} while (rsCursor.moveToNext());

		}

		return list;
	}

	/**
	 * Returns the pdf entries of one post and type, with the file name saved by savePdf.
	 */
	public List<PdfPost> loadPdfs(int language, int post_id, String post_type)
	{
		List<PdfPost> list = new ArrayList<PdfPost>();
		Cursor rsCursor;
		String tb_table = "pdfs_table";
		String where = "post_id = ? AND post_type = ?";
		String[] whereArgs = new String[] { post_id + "", post_type };
		String[] columns = new String[] { "id", "post_id", "post_type", "en_text", "hi_text", "filename" };
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				PdfPost post = new PdfPost();
				post.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				post.setPostId(rsCursor.getInt(rsCursor.getColumnIndex("post_id")));
				post.setPostType(rsCursor.getString(rsCursor.getColumnIndex("post_type")));
				post.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				post.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				post.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));

				list.add(post);
			} while (rsCursor.moveToNext());

		}

		return list;
	}

	/**
	 * Grouping by category_id gives one entry per category among posts of this type, ordered by
	 * title. post_id comes from one of the grouped rows, so it names only one post of that
	 * category.
	 */
	public List<Category> loadCategories(int language, String post_type)
	{
		List<Category> list = new ArrayList<Category>();
		Cursor rsCursor;

		String tb_table = "category_table";
		String where = "post_type = ?";
		String[] whereArgs = new String[] { post_type + "" };
		String[] columns = new String[] { "category_id", "title", "post_id", "post_type" };
		String groupby = "category_id";
		String orderby = "title ASC";

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, groupby, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				Category category = new Category();
				category.setId(rsCursor.getInt(rsCursor.getColumnIndex("category_id")));
				category.setPostId(rsCursor.getInt(rsCursor.getColumnIndex("post_id")));
				category.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				category.setPostType(rsCursor.getString(rsCursor.getColumnIndex("post_type")));

				list.add(category);
			} while (rsCursor.moveToNext());

		}

		return list;
	}

	/**
	 * Returns a new empty Category when the id is unknown or the query throws. Grouping yields at
	 * most one row for the id.
	 */
	public Category loadCategory(int category_id)
	{
		Category category = new Category();
		Cursor rsCursor;

		String tb_table = "category_table";
		String where = "category_id = ?";
		String[] whereArgs = new String[] { category_id + "" };
		String[] columns = new String[] { "category_id", "title", "post_id", "post_type" };
		String groupby = "category_id";

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, groupby, null, null, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return category;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				category = new Category();
				category.setId(rsCursor.getInt(rsCursor.getColumnIndex("category_id")));
				category.setPostId(rsCursor.getInt(rsCursor.getColumnIndex("post_id")));
				category.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				category.setPostType(rsCursor.getString(rsCursor.getColumnIndex("post_type")));

			} while (rsCursor.moveToNext());

		}

		return category;
	}

	/**
	 * Returns null when no row has this id and type, but an empty StoredPost when the query throws.
	 * All four media lists are loaded for the match.
	 */
	public StoredPost loadPost(int language, int post_id, String post_type)
	{
		StoredPost post = new StoredPost();
		Cursor rsCursor;
		String tb_table = "posts_table";
		String where = "id = ? AND post_type = ?";
		String[] whereArgs = new String[] { post_id + "", post_type };
		String[] columns = new String[] { "id", "title", "post_type", "en_text_audios", "en_text_images", "en_text_videos", "en_text_pdfs", "en_text",
				"hi_text_audios", "hi_text_images", "hi_text_videos", "hi_text_pdfs", "hi_text", "hi_description", "en_description", "date", "modified" };
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return post;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				post = new StoredPost();
				post.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				post.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				// The type is copied from the argument rather than from the selected column.
				post.setPostType(post_type);
				post.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				post.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				post.setEnDescription(rsCursor.getString(rsCursor.getColumnIndex("en_description")));
				post.setHiDescription(rsCursor.getString(rsCursor.getColumnIndex("hi_description")));
				
				post.setEnTextImages(rsCursor.getString(rsCursor.getColumnIndex("en_text_images")));
				post.setEnTextAudios(rsCursor.getString(rsCursor.getColumnIndex("en_text_audios")));
				post.setEnTextVideos(rsCursor.getString(rsCursor.getColumnIndex("en_text_videos")));
				post.setEnTextPdfs(rsCursor.getString(rsCursor.getColumnIndex("en_text_pdfs")));

				post.setHiTextImages(rsCursor.getString(rsCursor.getColumnIndex("hi_text_images")));
				post.setHiTextAudios(rsCursor.getString(rsCursor.getColumnIndex("hi_text_audios")));
				post.setHiTextVideos(rsCursor.getString(rsCursor.getColumnIndex("hi_text_videos")));
				post.setHiTextPdfs(rsCursor.getString(rsCursor.getColumnIndex("hi_text_pdfs")));

				// Media lists are looked up with the requested id and type, one query per list.
				post.setImages(loadImages(0, post_id, post_type));
				post.setVideos(loadVideos(0, post_id, post_type));
				post.setAudios(loadAudios(0, post_id, post_type));
				post.setPdfs(loadPdfs(0, post_id, post_type));
			} while (rsCursor.moveToNext());

			// If several rows shared this id and type, each would overwrite post and the last one
			// would be returned.
			return post;
		}

		return null;
	}

	/**
	 * Same contract as loadPost, matched on slug and type instead. It returns null when nothing
	 * matches, an empty StoredPost when the query throws, and media loaded with the id read from
	 * the row.
	 */
	public StoredPost loadPostBySlug(int language, String slug, String post_type)
	{
		StoredPost post = new StoredPost();
		Cursor rsCursor;
		String tb_table = "posts_table";
		String where = "slug = ? AND post_type = ?";
		String[] whereArgs = new String[] { slug + "", post_type };
		String[] columns = new String[] { "id", "title", "post_type", "en_text_audios", "en_text_images", "en_text_videos", "en_text_pdfs", "en_text",
				"hi_text_audios", "hi_text_images", "hi_text_videos", "hi_text_pdfs", "hi_text", "hi_description", "en_description", "date", "modified" };
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return post;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				post = new StoredPost();
				post.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				post.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				post.setPostType(post_type);
				post.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				post.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				post.setEnDescription(rsCursor.getString(rsCursor.getColumnIndex("en_description")));
				post.setHiDescription(rsCursor.getString(rsCursor.getColumnIndex("hi_description")));
				post.setEnTextImages(rsCursor.getString(rsCursor.getColumnIndex("en_text_images")));
				post.setEnTextAudios(rsCursor.getString(rsCursor.getColumnIndex("en_text_audios")));
				post.setEnTextVideos(rsCursor.getString(rsCursor.getColumnIndex("en_text_videos")));
				post.setEnTextPdfs(rsCursor.getString(rsCursor.getColumnIndex("en_text_pdfs")));

				post.setHiTextImages(rsCursor.getString(rsCursor.getColumnIndex("hi_text_images")));
				post.setHiTextAudios(rsCursor.getString(rsCursor.getColumnIndex("hi_text_audios")));
				post.setHiTextVideos(rsCursor.getString(rsCursor.getColumnIndex("hi_text_videos")));
				post.setHiTextPdfs(rsCursor.getString(rsCursor.getColumnIndex("hi_text_pdfs")));

				post.setImages(loadImages(0, post.getId(), post_type));
				post.setVideos(loadVideos(0, post.getId(), post_type));
				post.setAudios(loadAudios(0, post.getId(), post_type));
				post.setPdfs(loadPdfs(0, post.getId(), post_type));
			} while (rsCursor.moveToNext());

			return post;
		}
		return null;
	}

	/**
	 * Finds the post ids linked to a category and type in category_table, then loads each one in
	 * full through loadPost.
	 */
	public List<StoredPost> loadPostsByCategory(int language, int category_id, String post_type, boolean full)
	{
		List<StoredPost> list = new ArrayList<StoredPost>();
		Cursor rsCursor;
		String tb_table = "category_table";
		String where = "category_id = ? AND post_type = ?";
		String[] whereArgs = new String[] { category_id + "", post_type };
		String[] columns = new String[] { "post_id" };

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, null, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				StoredPost item = new StoredPost();
				item.setId(rsCursor.getInt(rsCursor.getColumnIndex("post_id")));
				// loadPost returns null for an id that has no posts_table row of this type, and
				// that null goes into the list as is.
				list.add(loadPost(0, item.getId(), post_type));
			} while (rsCursor.moveToNext());

			return list;
		}

		// Reached when the category has no rows of this type. The result is null here, while a
		// failed query returns an empty list.
		return null;
	}

	/**
	 * Lists the posts of one type. It returns null when none exist and an empty list when the
	 * query throws.
	 */
	public List<StoredPost> loadPostsByType(int language, String post_type, boolean full)
	{
		List<StoredPost> list = new ArrayList<StoredPost>();
		Cursor rsCursor;
		String tb_table = "posts_table";
		String where = "post_type = ?";
		String[] whereArgs = new String[] { post_type };
		String[] columns = new String[] { "id", "title", "post_type", "en_text_audios", "en_text_images", "en_text_videos", "en_text_pdfs", "en_text",
				"hi_text_audios", "hi_text_images", "hi_text_videos", "hi_text_pdfs", "hi_text", "hi_description", "en_description", "date", "modified" };
		// The newest modified comes first, using the numbers that savePost stores.
		String orderby = "modified DESC";

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				StoredPost post = new StoredPost();
				post.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				post.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				post.setPostType(post_type);
				post.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				post.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				post.setEnDescription(rsCursor.getString(rsCursor.getColumnIndex("en_description")));
				post.setHiDescription(rsCursor.getString(rsCursor.getColumnIndex("hi_description")));
				post.setEnTextImages(rsCursor.getString(rsCursor.getColumnIndex("en_text_images")));
				post.setEnTextAudios(rsCursor.getString(rsCursor.getColumnIndex("en_text_audios")));
				post.setEnTextVideos(rsCursor.getString(rsCursor.getColumnIndex("en_text_videos")));
				post.setEnTextPdfs(rsCursor.getString(rsCursor.getColumnIndex("en_text_pdfs")));

				post.setHiTextImages(rsCursor.getString(rsCursor.getColumnIndex("hi_text_images")));
				post.setHiTextAudios(rsCursor.getString(rsCursor.getColumnIndex("hi_text_audios")));
				post.setHiTextVideos(rsCursor.getString(rsCursor.getColumnIndex("hi_text_videos")));
				post.setHiTextPdfs(rsCursor.getString(rsCursor.getColumnIndex("hi_text_pdfs")));

				// Media are attached only when full is true, which adds four queries per post.
				if (full) {
					post.setImages(loadImages(0, post.getId(), post_type));
					post.setVideos(loadVideos(0, post.getId(), post_type));
					post.setAudios(loadAudios(0, post.getId(), post_type));
					post.setPdfs(loadPdfs(0, post.getId(), post_type));
				}
				list.add(post);
			} while (rsCursor.moveToNext());
			rsCursor.close();

			return list;
		}

		rsCursor.close();
		return null;
	}

	/**
	 * Loads a my_story row with its categories and media. An unknown id gives a PostDetail with a
	 * null title.
	 */
	public PostDetail loadStoryById(int post_id)
	{
		PostDetail post = new PostDetail();
		Cursor rsCursor;
		String tb_table = "my_story_table";
		String where = "id = ?";
		String[] whereArgs = new String[] { post_id + "" };
		String[] columns = new String[] { "id", "title", "writer", "location", "state", "pdf_url", "en_text_audios", "en_text_images", "en_text_videos", "en_text_pdfs", "en_text",
				"hi_text_audios", "hi_text_images", "hi_text_videos", "hi_text_pdfs", "hi_text", "hi_description", "en_description", "date", "modified" };
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return post;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				post = new PostDetail();
				post.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				post.setWriter(rsCursor.getString(rsCursor.getColumnIndex("writer")));
				post.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				post.setLocation(rsCursor.getString(rsCursor.getColumnIndex("location")));
				post.setState(rsCursor.getString(rsCursor.getColumnIndex("state")));
				post.setPdfUrl(rsCursor.getString(rsCursor.getColumnIndex("pdf_url")));
				// Tags come from loadStoryCategories, so only category rows stored with post type
				// my_story appear.
				post.setTags(loadStoryCategories(0, post.getId()));
				post.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				post.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));
				post.setEnDescription(rsCursor.getString(rsCursor.getColumnIndex("en_description")));
				post.setHiDescription(rsCursor.getString(rsCursor.getColumnIndex("hi_description")));
				post.setEnTextImages(rsCursor.getString(rsCursor.getColumnIndex("en_text_images")));
				post.setEnTextAudios(rsCursor.getString(rsCursor.getColumnIndex("en_text_audios")));
				post.setEnTextVideos(rsCursor.getString(rsCursor.getColumnIndex("en_text_videos")));
				post.setEnTextPdfs(rsCursor.getString(rsCursor.getColumnIndex("en_text_pdfs")));

				post.setHiTextImages(rsCursor.getString(rsCursor.getColumnIndex("hi_text_images")));
				post.setHiTextAudios(rsCursor.getString(rsCursor.getColumnIndex("hi_text_audios")));
				post.setHiTextVideos(rsCursor.getString(rsCursor.getColumnIndex("hi_text_videos")));
				post.setHiTextPdfs(rsCursor.getString(rsCursor.getColumnIndex("hi_text_pdfs")));

				// Media are looked up under post type my_story, the type saveStory gives its
				// categories.
				post.setImages(loadImages(0, post_id, "my_story"));
				post.setVideos(loadVideos(0, post_id, "my_story"));
				post.setAudios(loadAudios(0, post_id, "my_story"));
				post.setPdfs(loadPdfs(0, post_id, "my_story"));
			} while (rsCursor.moveToNext());

		}

		return post;
	}

	/**
	 * Loads a story only when both its id and its state match. An empty PostDetail comes back
	 * otherwise, or when the query throws.
	 */
	public PostDetail loadStory(int post_id, String state)
	{
		PostDetail post = new PostDetail();
		Cursor rsCursor;
		String tb_table = "my_story_table";
		// Only id, writer, location, state and the pdf url are read, plus the story's tags; the
		// text and media columns are not.
		String where = "id = ? AND state = ?";
		String[] whereArgs = new String[] { post_id + "", state };
		String[] columns = new String[] { "id", "title", "writer", "location", "state", "pdf_url" };
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return post;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				post = new PostDetail();
				post.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				post.setWriter(rsCursor.getString(rsCursor.getColumnIndex("writer")));

				post.setLocation(rsCursor.getString(rsCursor.getColumnIndex("location")));
				post.setState(rsCursor.getString(rsCursor.getColumnIndex("state")));
				post.setPdfUrl(rsCursor.getString(rsCursor.getColumnIndex("pdf_url")));
				post.setTags(loadStoryCategories(0, post.getId()));

			} while (rsCursor.moveToNext());

		}

		return post;
	}

	/**
	 * category_table is searched on category_id alone, so post ids of any post type are tried
	 * against my_story_table.
	 */
	public List<PostDetail> loadCategoryStories(int language, int category_id, String state)
	{
		List<PostDetail> list = new ArrayList<PostDetail>();
		Cursor rsCursor;
		String tb_table = "category_table";
		String where = "category_id = ?";
		String[] whereArgs = new String[] { category_id + "" };
		String[] columns = new String[] { "post_id" };
		// Grouping on post_id means each linked story is looked up once, even if several category
		// rows point to it.
		String groupby = "post_id";

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, groupby, null, null, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				PostDetail item = new PostDetail();
				item.setId(rsCursor.getInt(rsCursor.getColumnIndex("post_id")));
				PostDetail story;
				// an empty state or "all" means no filtering by state
				if (state != null && !state.isEmpty() && state.compareTo("all") != 0) {
					story = loadStory(item.getId(), state);
				}
				else {
					story = loadStoryById(item.getId());
				}
				// Only stories with a non-blank title are added. An id with no my_story_table row
				// yields a PostDetail whose title is null, so it is left out.
				if (story.getTitle() != null && story.getTitle().trim().compareTo("") != 0) {
					list.add(story);
				}
			} while (rsCursor.moveToNext());

		}

		return list;
	}

	/**
	 * Works like loadCategoryStories but matches on category title. Distinct on post_id yields
	 * each story once.
	 */
	public List<PostDetail> loadStoriesByTitle(int language, String title, String state)
	{
		List<PostDetail> list = new ArrayList<PostDetail>();
		Cursor rsCursor;
		String tb_table = "category_table";
		String where = "title = ?";
		String[] whereArgs = new String[] { title + "" };
		String[] columns = new String[] { "post_id" };

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, null, null, null, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				PostDetail item = new PostDetail();
				item.setId(rsCursor.getInt(rsCursor.getColumnIndex("post_id")));
				PostDetail story;
				// an empty state or "all" means no filtering by state
				if (state != null && !state.isEmpty() && state.compareTo("all") != 0) {
					story = loadStory(item.getId(), state);
				}
				else {
					story = loadStoryById(item.getId());
				}
				// Applies the same non-blank title check as loadCategoryStories before a story is
				// added.
				if (story.getTitle() != null && story.getTitle().trim().compareTo("") != 0) {
					list.add(story);
				}
			} while (rsCursor.moveToNext());

		}

		return list;
	}

	/**
	 * Reads every flash icon in database order and rebuilds its internal page link from the stored
	 * slug and type.
	 */
	public List<FlashIcon> loadFlashIcons()
	{
		List<FlashIcon> list = new ArrayList<FlashIcon>();
		Cursor rsCursor;

		String tb_table = "flash_icons_table";
		String where = null;
		String[] whereArgs = null;
		String[] columns = new String[] { "filename", "click_action", "internal_page", "internal_page_type", "external_page", "title", "langugae" };
		String groupby = null;
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, groupby, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				FlashIcon icon = new FlashIcon();
				icon.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));
				icon.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				icon.setClickAction(rsCursor.getString(rsCursor.getColumnIndex("click_action")));
				icon.setInternalPageSlug(rsCursor.getString(rsCursor.getColumnIndex("internal_page")));
				icon.setUrl(rsCursor.getString(rsCursor.getColumnIndex("external_page")));
				
				String internalPageType = (rsCursor.getString(rsCursor.getColumnIndex("internal_page_type")));
				// An InternalPage is attached to every icon, even when both stored values are
				// null.
				InternalPage internalPage = new InternalPage();
				internalPage.setPostName(icon.getInternalPageSlug());
				internalPage.setPostType(internalPageType);
				icon.setInternalPage(internalPage);

				list.add(icon);
			} while (rsCursor.moveToNext());

		}

		return list;
	}


	/**
	 * Reads every popular icon in database order. Only the internal page slug is available, since
	 * savePopularIcon stores no page type.
	 */
	public List<ActionItem> loadPopularIcons()
	{
		List<ActionItem> list = new ArrayList<ActionItem>();
		Cursor rsCursor;

		String tb_table = "popular_icons_table";
		String where = null;
		String[] whereArgs = null;
		String[] columns = new String[] { "filename", "click_action", "internal_page", "external_page", "title", "langugae" };
		String groupby = null;
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, groupby, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				ActionItem icon = new ActionItem();
				icon.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				icon.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));
				icon.setClickAction(rsCursor.getString(rsCursor.getColumnIndex("click_action")));
				icon.setInternalPageSlug(rsCursor.getString(rsCursor.getColumnIndex("internal_page")));
				icon.setUrl(rsCursor.getString(rsCursor.getColumnIndex("external_page")));

				list.add(icon);
			} while (rsCursor.moveToNext());

		}

		return list;
	}



	/**
	 * Only the file name, click action, internal page slug and external url are copied into each
	 * SliderItem.
	 */
	public List<SliderItem> loadSliders()
	{
		List<SliderItem> list = new ArrayList<SliderItem>();
		Cursor rsCursor;

		String tb_table = "slider_table";
		String where = null;
		String[] whereArgs = null;
		String[] columns = new String[] { "filename", "click_action", "internal_page", "external_page", "title", "langugae" };
		String groupby = null;
		String orderby = null;

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, groupby, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				SliderItem item = new SliderItem();
				item.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));
				item.setClickAction(rsCursor.getString(rsCursor.getColumnIndex("click_action")));
				item.setInternalPageSlug(rsCursor.getString(rsCursor.getColumnIndex("internal_page")));
				item.setUrl(rsCursor.getString(rsCursor.getColumnIndex("external_page")));

				list.add(item);
			} while (rsCursor.moveToNext());

		}

		return list;
	}

	/**
	 * Lists every quiz, newest modified first, ordered by the formatted text that saveQuiz writes.
	 */
	public List<Post> loadQuizzes(int language, boolean full)
	{
		List<Post> list = new ArrayList<Post>();
		Cursor rsCursor;

		String tb_table = "quiz_table";
		String where = null;
		String[] whereArgs = null;
		String[] columns = postColumns;
		String groupby = null;
		String orderby = "modified DESC";

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, groupby, null, orderby, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				Post post = new Post();
				CustomFields fields = new CustomFields();

				post.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));
				post.setTitle(rsCursor.getString(rsCursor.getColumnIndex("title")));
				Image image = new Image();
				image.setFilename(rsCursor.getString(rsCursor.getColumnIndex("filename")));
				// With full set, each quiz also gets its questions, their choices and its rating.
				// Otherwise only id, title, en_text and the image file name are filled.
				if (full) {
					List<Question> questions = loadQuestions(post.getId(), 0);
					fields.setQuestions(questions);
					fields.setEsRating(rsCursor.getInt(rsCursor.getColumnIndex("rating")));
					fields.setEnRatingCount(rsCursor.getInt(rsCursor.getColumnIndex("rating_count")));

				}
				fields.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				fields.setImage(image);
				post.setCustomFields(fields);
				list.add(post);
			} while (rsCursor.moveToNext());

		}

		return list;
	}

	/**
	 * Reads every post of type campaign_activity from posts_table as a Topic with its text and
	 * descriptions.
	 */
	public List<Topic> loadCampaignPosts(int language)
	{
		List<Topic> list = new ArrayList<Topic>();
		Cursor rsCursor;

		String tb_table = "posts_table";
		String where = "post_type = ?";
		String[] columns = new String[] { "id", "en_text", "hi_text", "en_description", "hi_description" };
		String groupby = null;
		String orderby = null;
		String limits = null;
		String[] whereArgs = new String[] { "campaign_activity" };

		try {
			rsCursor = database.query(true, tb_table, columns, where, whereArgs, groupby, null, orderby, limits);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return list;
		}
		if (rsCursor != null & rsCursor.getCount() > 0) {

			rsCursor.moveToFirst();
			do {
				Topic topic = new Topic();

				topic.setId(rsCursor.getInt(rsCursor.getColumnIndex("id")));

				topic.setEnText(rsCursor.getString(rsCursor.getColumnIndex("en_text")));
				topic.setHiText(rsCursor.getString(rsCursor.getColumnIndex("hi_text")));

				topic.setEnDescription(rsCursor.getString(rsCursor.getColumnIndex("en_description")));
				topic.setHiDescription(rsCursor.getString(rsCursor.getColumnIndex("hi_description")));

				// All four media lists are loaded for every topic under the campaign_activity
				// type, which adds four queries per row.
				topic.setImages(loadImages(0, topic.getId(), "campaign_activity"));

				topic.setVideos(loadVideos(0, topic.getId(), "campaign_activity"));
				topic.setAudios(loadAudios(0, topic.getId(), "campaign_activity"));
				topic.setPdfs(loadPdfs(0, topic.getId(), "campaign_activity"));

				list.add(topic);
			} while (rsCursor.moveToNext());

		}

		return list;

	}

}
