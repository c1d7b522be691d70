package org.solrevia.eksaath.adapters;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.solrevia.eksaath.model.Answer;
import org.solrevia.eksaath.model.Attachment;
import org.solrevia.eksaath.model.CustomFields;
import org.solrevia.eksaath.model.ActionItem;
import org.solrevia.eksaath.model.FlashIcon;
import org.solrevia.eksaath.model.Image;
import org.solrevia.eksaath.model.ImageText;
import org.solrevia.eksaath.model.InternalPage;
import org.solrevia.eksaath.model.PdfPost;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.model.PostAudio;
import org.solrevia.eksaath.model.SliderItem;
import org.solrevia.eksaath.model.Video;

/**
 * Wraps the adapters for the listed model types and model lists so that a boolean where one of
 * them is expected is skipped and read as null. Any other token goes to the delegate unchanged.
 */
public class ResponseTypeAdapterFactory implements com.a.b.w {
    private final String logTag = "RetrofitObjectFactory";

    @Override
    public <T> com.a.b.v<T> a(com.a.b.f gson, com.a.b.c.a_2<T> type) {
        // Any exception while matching ends in the handler below, and the method then returns
        // null. This includes a List that is not parameterized, or one whose element type is not a
        // plain Class.
        try {
            if (type.a() == List.class) {
                // The element type is matched by class name. A list of any element type not named
                // below falls through and gets null.
                Class realtype = ((Class) ((ParameterizedType) type.b()).getActualTypeArguments()[0]);
                if (realtype.getName().compareTo(ImageText.class.getName()) == 0) {
                    // Each branch fetches the delegate for the whole List type, not for its
                    // element type.
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<ImageText>(realDelegate);
                } else if (realtype.getName().compareTo(Video.class.getName()) == 0) {
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<Video>(realDelegate);
                } else if (realtype.getName().compareTo(PostAudio.class.getName()) == 0) {
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<PostAudio>(realDelegate);
                } else if (realtype.getName().compareTo(PdfPost.class.getName()) == 0) {
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<PdfPost>(realDelegate);
                } else if (realtype.getName().compareTo(Answer.class.getName()) == 0) {
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<Answer>(realDelegate);
                } else if (realtype.getName().compareTo(CustomFields.class.getName()) == 0) {
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<CustomFields>(realDelegate);
                } else if (realtype.getName().compareTo(Post.class.getName()) == 0) {
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<Post>(realDelegate);
                } else if (realtype.getName().compareTo(ActionItem.class.getName()) == 0) {
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<ActionItem>(realDelegate);
                } else if (realtype.getName().compareTo(FlashIcon.class.getName()) == 0) {
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<FlashIcon>(realDelegate);
                } else if (realtype.getName().compareTo(SliderItem.class.getName()) == 0) {
                    com.a.b.v realDelegate = gson.a(this, type);
                    return (com.a.b.v<T>) new ListTypeAdapter<SliderItem>(realDelegate);
                }
            } else if (type.a() == Image.class) {
                com.a.b.v realDelegate = gson.a(this, type);
                return (com.a.b.v<T>) new ObjectTypeAdapter<Image>(realDelegate);
            } else if (type.a() == Post.class) {
                com.a.b.v realDelegate = gson.a(this, type);
                return (com.a.b.v<T>) new ObjectTypeAdapter<Post>(realDelegate);
            } else if (type.a() == InternalPage.class) {
                com.a.b.v realDelegate = gson.a(this, type);
                return (com.a.b.v<T>) new ObjectTypeAdapter<InternalPage>(realDelegate);
            } else if (type.a() == Attachment.class) {
                com.a.b.v realDelegate = gson.a(this, type);
                return (com.a.b.v<T>) new ObjectTypeAdapter<Attachment>(realDelegate);
            } else if (type.a() == CustomFields.class) {
                com.a.b.v realDelegate = gson.a(this, type);
                return (com.a.b.v<T>) new ObjectTypeAdapter<CustomFields>(realDelegate);
            }
        } catch (Exception ex) {
            com.a.a.a.a.a.a.a_2.a(ex);
        }
        // Reached for every type not listed above and after any caught exception.
        return null;


    }

    /**
     * Reads through the delegate unless the next token is a boolean.
     */
    public class ObjectTypeAdapter<T> extends com.a.b.v<T> {

        protected com.a.b.v<T> delegate;

        public ObjectTypeAdapter(com.a.b.v<T> realDelegate) {
            delegate = realDelegate;
        }

        @Override
        public void a(com.a.b.d.c out, T value) throws IOException {

        }

        @Override
        public T b(com.a.b.d.a_2 in) throws IOException {
            // A boolean where an object is expected is skipped and read as null
            if (in.f() == com.a.b.d.b.BOOLEAN) {
                Log.w(logTag, "Object Skipped: " + in.toString());
                in.n();
                return null;
            } else {
                return this.delegate.b(in);
            }
        }
    }

    /**
     * Same boolean check as ObjectTypeAdapter, applied to the whole list. The delegate reads the
     * full list, not single elements.
     */
    public class ListTypeAdapter<T> extends com.a.b.v {
        protected com.a.b.v<List<T>> delegate;

        public ListTypeAdapter(com.a.b.v<List<T>> realDelegate) {
            delegate = realDelegate;
        }

        @Override
        public void a(com.a.b.d.c out, Object value) throws IOException {
            this.writeList(out, (List<T>) value);
        }

        public void writeList(com.a.b.d.c out, List<T> value) throws IOException {

        }

        @Override
        public Object b(com.a.b.d.a_2 in) throws IOException {
            return readList(in);
        }

        public List<T> readList(com.a.b.d.a_2 in) throws IOException {
            // A boolean where a list is expected is skipped and read as null
            if (in.f() == com.a.b.d.b.BOOLEAN) {
                Log.w(logTag, "Object Skipped: " + in.toString());
                in.n();
                return null;
            } else {
                return this.delegate.b(in);
            }
        }
    }
}
