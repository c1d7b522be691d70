/*
 * Pulls posts from the API one post type at a time, writes them to the local database, and
 * downloads audio and pdf files along the way. syncPosts queues a fetch whose callback hands the
 * response to savePosts, which deletes unpublished posts and routes the rest by type to the quiz,
 * game, story, page or generic post writers, and saving attachments may queue file downloads. Each
 * queued request adds a key to pendingTasks and removes it however it ends. The listener hears
 * onSyncStarted when a request is queued on an empty list, and onSyncFinished each time a request
 * ends with the list empty. The database, listener and context are static, so every instance
 * shares them and the latest constructor or setListener call replaces them.
 */
package org.solrevia.eksaath.sync;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.solrevia.eksaath.Api.ApiService;
import org.solrevia.eksaath.controllers.ApiClient;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.controllers.AppStorage;
import org.solrevia.eksaath.model.ActionItem;
import org.solrevia.eksaath.model.Answer;
import org.solrevia.eksaath.model.ApiResponse;
import org.solrevia.eksaath.model.CustomFields;
import org.solrevia.eksaath.model.FlashIcon;
import org.solrevia.eksaath.model.ImageText;
import org.solrevia.eksaath.model.PdfPost;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.model.PostAudio;
import org.solrevia.eksaath.model.Question;
import org.solrevia.eksaath.model.SliderItem;
import org.solrevia.eksaath.model.Video;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Synchronizer {

    /**
     * Static, so constructing a new Synchronizer also swaps the database and context used by
     * instances made earlier.
     */
    private static DbManager database;
    private static SyncListener listener;
    private static Context context;
    private ApiService apiService;
    /**
     * One key per request in flight: the post type for a fetch, or "audio" or "pdf" followed by
     * the file name for a download. remove drops a single matching entry, so two requests with the
     * same key count twice and both must end before the list empties.
     */
    private ArrayList<String> pendingTasks = new ArrayList<>();

    public Synchronizer(Context context) {
        Synchronizer.context = context;
        database = new DbManager(context);
    }

    private void saveAnswer(int quizId, int questionId, Answer answer) {
        if (null == answer)
            return;
        database.saveChoice(quizId, questionId, answer);

    }

    /**
     * A question is stored only when it has at least one answer; a null or empty answer list skips
     * it entirely.
     */
    private void saveQuestion(int post_id, Question q) {
        if (null == q)
            return;
        if (null != q.getAnswers()) {
            if (q.getAnswers().size() < 1) {
                return;
            }
            database.saveQuestion(post_id, q);

        } else
            return;
        // The new question's id is read back as the largest id in question_table, which holds only
        // while the row just saved has the highest id. Its old choices are then cleared so the
        // answers below are not stored twice under that id.
        q.setQuesId(database.getMaxId("question_table"));
        database.deleteChoices(post_id, q.getQuesId());
        for (Answer ans : q.getAnswers()) {
            saveAnswer(post_id, q.getQuesId(), ans);
        }

    }

    /**
     * For each list that is not null, the rows for this post and type are deleted and then
     * rebuilt. A null list, or no custom fields at all, leaves the stored rows alone, while an
     * empty list clears them.
     */
    private void saveAttachments(final CustomFields custom_fields, int id, String type) {
        if (null == custom_fields)
            return;
        if (null != custom_fields.getImages()) {
            database.deleteByPost("images_table", id, type);
            for (ImageText img : custom_fields.getImages()) {
                saveImage(img, id, type);
            }
        }
        if (null != custom_fields.getVideos()) {
            database.deleteByPost("videos_table", id, type);
            for (Video vid : custom_fields.getVideos()) {
                saveVideo(vid, id, type);
            }
        }
        if (null != custom_fields.getAudios()) {
            database.deleteByPost("audios_table", id, type);
            // The audio and pdf loops go through the download methods, which also store the rows,
            // so these loops can queue network requests.
            for (PostAudio aud : custom_fields.getAudios()) {
                downloadAudio(aud, id, type);

            }
        }
        if (null != custom_fields.getPdfs()) {
            database.deleteByPost("pdfs_table", id, type);
            for (PdfPost pdf : custom_fields.getPdfs()) {
                downloadPdf(pdf, id, type);
            }
        }

    }

    /**
     * Runs inside the fetch callback. Status is checked before the title, so an unpublished post
     * is deleted even when its title is blank.
     */
    private void savePosts(ApiResponse posts) {
        for (Post post : posts.getPosts()) {
            if (post.getStatus().compareTo("publish") != 0) {
                // delete post here
                Log.d("Syncronizer", "Removing post: " + post.getSlug());
                String table;
                String type;
                // Quiz, game and story rows live in their own tables and are deleted with an empty
                // type; every other type is deleted from posts_table filtered by its own type,
                // e.g. an unpublished faq post calls deleteRow("posts_table", "faq", id).
                switch (post.getType()) {
                    case "quiz":
                        table = "quiz_table";
                        type = "";
                        break;
                    case "game":
                        table = "games_table";
                        type = "";
                        break;
                    case "my_story":
                        table = "my_story_table";
                        type = "";
                        break;
                    default:
                        table = "posts_table";
                        type = post.getType();
                }
                database.deleteRow(table, type, post.getId());
                database.deleteCategories(post.getId(), post.getType());
                continue;
            }
            // A published post with a null or whitespace-only title is skipped, and any copy
            // already stored stays as it is.
            if (null == post.getTitle() || post.getTitle().trim().compareTo("") == 0) {
                Log.w("Syncronizer", "Blank title found in " + post.getSlug() + ", leaving it...");
                continue;
            }
            switch (post.getType()) {
                case "page":
                    // Only the homepage feeds app-wide data: its header section and app version go
                    // to AppStorage and its slider and icons are replaced, but no post row is
                    // stored for it. Its custom fields must be non-null here.
                    if (post.getSlug().compareTo("homepage") == 0) {
                        Log.d("Syncronizer", "Saving page: " + post.getSlug());
                        AppStorage.getInstance(context).putPreference("current_header_section",
                                post.getCustomFields().getCurrentHeaderSection());
                        AppStorage.getInstance(context).setAppVersion(post.getCustomFields().getAndroidAppVersion());
                        saveAdditionalContent(post);
                    } else {
                        saveAttachments(post.getCustomFields(), post.getId(), post.getType());
                        database.savePost(post);
                    }
                    break;
                case "quiz":
                    saveQuiz(post);
                    break;
                case "game":
                    saveGame(post);
                    break;
                case "my_story":
                    saveAttachments(post.getCustomFields(), post.getId(), post.getType());
                    database.saveStory(post);
                    break;
                case "campaign_activity":
                case "campaign_update":
                case "ear_to_the_ground":
                case "faq":
                case "gender_dialogue":
                case "kishor_varta":
                case "listening_to_you":
                case "mobilisation_kit":
                case "my_campaign":
                case "my_query":
                case "workbook":
                case "audio_story":
                case "merchandise":
                case "in_the_news":
                case "document_and_book":
                case "gq_news":
                case "creative_resource":
                case "online_course":
                case "audio_visual_res":
                    Log.d("Syncronizer", "Saving post: " + post.getSlug() + ", Post Type: " + post.getType());
                    saveAttachments(post.getCustomFields(), post.getId(), post.getType());
                    database.savePost(post);
                    break;
                // A published post of any type not named above is passed over without being
                // stored.
                default:
            }

        }
    }

    //----- API Callbacks
    private Callback<ApiResponse> createFetchCallback(final String type, final String syncTime) {
        // Each fetch gets its own callback bound to its post type and sync time; every outcome
        // removes that type from pendingTasks and then checks whether the whole sync has finished.
        return new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // An unsuccessful HTTP status ends the task with nothing saved.
                if (!response.isSuccessful()) {
                    pendingTasks.remove(type);
                    notifyIfFinished();
                    return;
                }
                Log.d("Syncronizer", type + " fetching done, now going to save it");

                // savePosts runs before this fetch's key is removed, so any downloads it queues
                // are already pending and onSyncFinished waits for them as well.
                savePosts(response.body());
                // Only a fetch whose posts were all saved moves the last-sync time on.
                AppStorage.getInstance(context).putPreference(getLastSyncKey(type), syncTime);

                Log.d("Syncronizer", type + " saved");
                pendingTasks.remove(type);
                notifyIfFinished();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A network error, or a response Retrofit cannot convert, ends the task the same
                // way as a bad status.
                Log.e("Syncronizer", "call failed: " + type);
                Log.e("Syncronizer", String.valueOf(t.getMessage()));
                pendingTasks.remove(type);
                notifyIfFinished();
            }
        };
    }

    /**
     * Called after every removal; onSyncFinished fires only when no request is pending, and
     * nothing is reported while no listener is set.
     */
    private void notifyIfFinished() {
        Log.d("Syncronizer", "Stack Tasks count: " + pendingTasks.size());
        Log.d("Syncronizer", pendingTasks.toString());
        if (pendingTasks.size() == 0 & null != listener) {
            listener.onSyncFinished();
        }
    }


    /**
     * Called just before a key is added, so onSyncStarted fires only for the request that begins a
     * run from an empty list; requests joining a running sync stay silent.
     */
    private void notifyStarted() {
        if (pendingTasks.size() == 0 & null != listener) {
            listener.onSyncStarted();
        }
    }

    /**
     * Preference key holding a type's last sync time; for example "page" gives
     * "last_sync_time_page".
     */
    public String getLastSyncKey(String post_type) {
        return "last_sync_time_" + post_type;
    }

    /**
     * Accepts only a relative name with no ".." segment, splitting on both / and \. For example
     * "clips/a.mp3" passes, while "../a.mp3", "clips\..\a.mp3" and "/a.mp3" fail. Null returns
     * true, but both download methods reject null names before calling this.
     */
    private static boolean staysInFolder(String filename) {
        if (null == filename)
            return true;
        if (new File(filename).isAbsolute() || filename.startsWith("/") || filename.startsWith("\\"))
            return false;
        for (String part : filename.split("[/\\\\]")) {
            if (part.equals(".."))
                return false;
        }
        return true;
    }


    /**
     * Only pages and games are fetched here; any other type needs its own syncPosts call.
     */
    public void syncAll() {
        syncPosts("page");
        syncPosts("game");
    }

    //--- DB operations
    public void downloadAudio(final PostAudio aud, final int id, final String type) {
        // Null audio data and null or blank file names return at once, so no row is stored for
        // them either. apiService is assigned only in syncPosts, so a syncPosts call on this
        // instance must come first.
        if (null == aud)
            return;
        if (null == aud.getAudio())
            return;
        if (null == aud.getAudio().getFilename())
            return;
        if (aud.getAudio().getFilename().trim().compareTo("") == 0)
            return;
        Call<ResponseBody> call = apiService.downloadFileWithDynamicUrlSync(aud.getAudio().getUrl());
        // The audio row saved at the end of this method is written before any download completes
        // and even when no call is returned, so a failed download still leaves its row.
        if (null != call) {
            notifyStarted();
            pendingTasks.add("audio" + aud.getAudio().getFilename());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        pendingTasks.remove("audio" + aud.getAudio().getFilename());
                        notifyIfFinished();
                        return;
                    }
                    Log.d("Syncronizer", "Audio file downloaded: " + aud.getAudio().getTitle());

                    // The whole body is read into memory and written under the file name, but only
                    // when staysInFolder accepts that name. A rejected name is logged, an
                    // IOException is printed, and in both cases the task still ends normally.
                    if (staysInFolder(aud.getAudio().getFilename())) {
                        try {
                            AppStorage.saveAssetFile(context, aud.getAudio().getFilename(), response.body().bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.w("Syncronizer", "Invalid file name: " + aud.getAudio().getFilename());
                    }
                    Log.d("Syncronizer", type + " saved");
                    pendingTasks.remove("audio" + aud.getAudio().getFilename());
                    notifyIfFinished();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("Syncronizer", "call failed: " + type);
                    Log.e("Syncronizer", String.valueOf(t.getMessage()));
                    pendingTasks.remove("audio" + aud.getAudio().getFilename());
                    notifyIfFinished();
                }
            });

        }
        //---- DB operations
        database.saveAudio(aud, id, type);
    }

    /**
     * As with audio, null or blank file names are skipped without a row. The pdf row is saved
     * whether or not the download succeeds.
     */
    public void downloadPdf(final PdfPost pdf, final int id, final String type) {
        // Works like downloadAudio but keys its task with "pdf", and it likewise needs apiService
        // from an earlier syncPosts.
        if (null == pdf)
            return;
        if (null == pdf.getPdf())
            return;
        if (null == pdf.getPdf().getFilename())
            return;
        if (pdf.getPdf().getFilename().trim().compareTo("") == 0)
            return;
        Call<ResponseBody> call = apiService.downloadFileWithDynamicUrlSync(pdf.getPdf().getUrl());
        if (null != call) {
            notifyStarted();
            pendingTasks.add("pdf" + pdf.getPdf().getFilename());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        pendingTasks.remove("pdf" + pdf.getPdf().getFilename());
                        notifyIfFinished();
                        return;
                    }
                    Log.d("Syncronizer", "Audio file downloaded: " + pdf.getPdf().getTitle());

                    // Same folder check as for audio: a file name that leaves the folder is logged
                    // and nothing is written.
                    if (staysInFolder(pdf.getPdf().getFilename())) {
                        try {
                            AppStorage.saveAssetFile(context, pdf.getPdf().getFilename(), response.body().bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.w("Syncronizer", "Invalid file name: " + pdf.getPdf().getFilename());
                    }
                    Log.d("Syncronizer", type + " saved");
                    pendingTasks.remove("pdf" + pdf.getPdf().getFilename());


                    notifyIfFinished();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("Syncronizer", "call failed: " + type);
                    Log.e("Syncronizer", String.valueOf(t.getMessage()));
                    pendingTasks.remove("pdf" + pdf.getPdf().getFilename());
                    notifyIfFinished();
                }
            });

        }
        //---- DB operations
        database.savePdf(pdf, id, type);
    }

    /**
     * A game is stored only when it has custom fields with a non-blank url; otherwise nothing is
     * written and any stored row for it stays.
     */
    public void saveGame(Post post) {
        if (null == post) {
            Log.d("Syncronizer", "Game found null to save");
            return;
        }
        if (null == post.getCustomFields()) {
            Log.d("Syncronizer", "No Custom fields found for game: " + post.getTitle());
            return;
        }
        if (null == post.getCustomFields().getUrl() || post.getCustomFields().getUrl().trim().compareTo("") == 0) {
            Log.d("Syncronizer", "Url provided null for this game.");
            return;
        }
        //----- Save to DB
        database.saveGame(post);
    }

    public void saveImage(ImageText image, int id, String type) {
        database.saveImage(image, id, type);
    }

    public void saveFlashIcon(FlashIcon flash) {
        if (null == flash)
            return;
        database.saveFlashIcon(flash);
    }

    /**
     * A banner is dropped unless it has an image with a file name, while a flash icon only needs
     * to be non-null.
     */
    public void saveBanner(SliderItem banner) {
        if (null == banner)
            return;
        if (null == banner.getImage())
            return;
        if (null == banner.getImage().getFilename())
            return;
        database.saveSlider(banner);
    }

    public void saveVideo(Video video, int id, String type) {
        database.saveVideo(video, id, type);
    }

    public void setListener(SyncListener listener) {
        Synchronizer.listener = listener;
    }

    /**
     * Each call makes a fresh ApiService and requests the type with the nopaging option. When a
     * last sync time is stored, the s_filter options ask only for posts whose modified date is
     * greater than it.
     */
    public void syncPosts(String post_type) {
        apiService = ApiClient.createService(context);
        final Map<String, String> options = new HashMap<>();
        options.put("post_type", post_type);
        options.put("nopaging", "-1");
        Log.d("Syncronizer", "Data sync started for " + post_type);

        String last_sync = AppStorage.getInstance(context).getPreference(getLastSyncKey(post_type));
        if (null != last_sync && last_sync != "") {
            options.put("s_filter[es_modified_date][value]", last_sync);
            options.put("s_filter[es_modified_date][compare]", "gt");
        }
        // When no call is returned, no task is added and the listener hears nothing for this type.
        Call<ApiResponse> posts_call = apiService.getData(options);
        if (null != posts_call) {
            notifyStarted();
            pendingTasks.add(post_type);
            // The time is taken in seconds as the request is queued, and stored once its posts are
            // saved. For example, 1700000000123 ms is stored as "1700000000".
            long unixTime = new Date().getTime();
            posts_call.enqueue(createFetchCallback(post_type, "" + unixTime / 1000));
        }
    }

    /**
     * A quiz is saved only when its question list has at least one entry: old questions are
     * deleted, each question is stored, then the quiz row is written. A null or empty list leaves
     * the stored questions and quiz as they are.
     */
    public void saveQuiz(Post post) {
        if (null == post)
            return;
        if (null == post.getCustomFields())
            return;
        if (null != post.getCustomFields().getQuestions()) {

            if (post.getCustomFields().getQuestions().size() < 1) {
                return;
            }
            database.deleteQuestions(post.getId());
            for (Question q : post.getCustomFields().getQuestions()) {
                saveQuestion(post.getId(), q);
            }
            database.saveQuiz(post);
        }
    }

    /**
     * Slider items, flash icons and popular icons are each cleared and rebuilt only when their
     * list is non-empty, so a null or empty list keeps the old rows, unlike saveAttachments, where
     * an empty list clears them. Custom fields must be non-null.
     */
    public void saveAdditionalContent(Post post) {
        if (null == post)
            return;

        List<SliderItem> slides = post.getCustomFields().getSlider();
        if (null != slides && slides.size() > 0) {
            database.clearSliders();
            for (SliderItem banner : slides) {
                saveBanner(banner);
            }
        }
        List<FlashIcon> flash_icons = post.getCustomFields().getFlashIcons();
        if (null != flash_icons && flash_icons.size() > 0) {
            database.clearFlashIcons();
            for (FlashIcon flashIcon : flash_icons) {
                saveFlashIcon(flashIcon);
            }
        }
        List<ActionItem> popular_icons = post.getCustomFields().getPopularIcons();
        if (null != popular_icons && popular_icons.size() > 0) {
            database.clearPopularIcons();
            for (ActionItem icon : popular_icons) {
                database.savePopularIcon(icon);
            }
        }

    }

    /**
     * onSyncStarted is called from whichever thread queues the first request, and onSyncFinished
     * from the request callbacks.
     */
    public interface SyncListener {
        void onSyncStarted();

        void onSyncFinished();
    }
}
