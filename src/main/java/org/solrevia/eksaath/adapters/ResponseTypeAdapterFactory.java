/*
 * Lets Gson read responses in which a value expected to be an object or a list arrives as a JSON
 * boolean instead. Gson asks create for an adapter per type; for a List whose element class is one
 * of ten named model classes it returns a ListTypeAdapter, and for five named model classes an
 * ObjectTypeAdapter. Each wrapper holds the adapter Gson would otherwise have chosen and passes
 * every non-boolean value to it, while a boolean is consumed and read as null. Every other type
 * gets null, so Gson moves on to its next factory.
 */
package org.solrevia.eksaath.adapters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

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

public class ResponseTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Log tag for the skipped-value warnings written by both wrappers, which reach it as inner
     * classes of a factory instance.
     */
    private final String logTag = "RetrofitObjectFactory";

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // A raw List, or a List whose element type is itself generic or a wildcard, makes one of
        // the casts below throw ClassCastException; it is logged and the method returns null,
        // leaving the type to Gson's own adapters.
        try {
            if (type.getRawType() == List.class) {
                Class realtype = ((Class) ((ParameterizedType) type.getType()).getActualTypeArguments()[0]);
                // Element classes are matched by fully-qualified name; for List<Video> the Video
                // branch below is taken and its wrapper reads a Video list.
                if (realtype.getName().compareTo(ImageText.class.getName()) == 0) {
                    // getDelegateAdapter skips this factory when searching, so the wrapper gets
                    // the adapter that would have been used without it; asking gson.getAdapter for
                    // the same type would come back here again.
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<ImageText>(realDelegate);
                } else if (realtype.getName().compareTo(Video.class.getName()) == 0) {
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<Video>(realDelegate);
                } else if (realtype.getName().compareTo(PostAudio.class.getName()) == 0) {
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<PostAudio>(realDelegate);
                } else if (realtype.getName().compareTo(PdfPost.class.getName()) == 0) {
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<PdfPost>(realDelegate);
                } else if (realtype.getName().compareTo(Answer.class.getName()) == 0) {
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<Answer>(realDelegate);
                } else if (realtype.getName().compareTo(CustomFields.class.getName()) == 0) {
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<CustomFields>(realDelegate);
                } else if (realtype.getName().compareTo(Post.class.getName()) == 0) {
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<Post>(realDelegate);
                } else if (realtype.getName().compareTo(ActionItem.class.getName()) == 0) {
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<ActionItem>(realDelegate);
                } else if (realtype.getName().compareTo(FlashIcon.class.getName()) == 0) {
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<FlashIcon>(realDelegate);
                } else if (realtype.getName().compareTo(SliderItem.class.getName()) == 0) {
                    TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                    return (TypeAdapter<T>) new ListTypeAdapter<SliderItem>(realDelegate);
                }
            } else if (type.getRawType() == Image.class) {
                TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                return (TypeAdapter<T>) new ObjectTypeAdapter<Image>(realDelegate);
            } else if (type.getRawType() == Post.class) {
                TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                return (TypeAdapter<T>) new ObjectTypeAdapter<Post>(realDelegate);
            } else if (type.getRawType() == InternalPage.class) {
                TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                return (TypeAdapter<T>) new ObjectTypeAdapter<InternalPage>(realDelegate);
            } else if (type.getRawType() == Attachment.class) {
                TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                return (TypeAdapter<T>) new ObjectTypeAdapter<Attachment>(realDelegate);
            } else if (type.getRawType() == CustomFields.class) {
                TypeAdapter realDelegate = gson.getDelegateAdapter(this, type);
                return (TypeAdapter<T>) new ObjectTypeAdapter<CustomFields>(realDelegate);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // null tells Gson this factory does not handle the type.
        return null;


    }

    /**
     * Shared by the five object types; the type parameter only fixes the delegate's type.
     */
    public class ObjectTypeAdapter<T> extends TypeAdapter<T> {

        protected TypeAdapter<T> delegate;

        public ObjectTypeAdapter(TypeAdapter<T> realDelegate) {
            delegate = realDelegate;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {

        }

        /**
         * peek inspects the next token without consuming it, so the delegate still sees the whole
         * value when it is not a boolean; a JSON null, number or string goes to the delegate too.
         */
        @Override
        public T read(JsonReader in) throws IOException {
            // A boolean where an object is expected is skipped and read as null
            if (in.peek() == JsonToken.BOOLEAN) {
                // JsonReader.toString includes the reader's position in the input, which
                // identifies the skipped value.
                Log.w(logTag, "Object Skipped: " + in.toString());
                // Consuming the boolean keeps the reader aligned for the next name or value.
                in.skipValue();
                return null;
            } else {
                return this.delegate.read(in);
            }
        }
    }

    /**
     * Extends the raw TypeAdapter, so write and read work on Object and cast to or from List<T>.
     */
    public class ListTypeAdapter<T> extends TypeAdapter {
        protected TypeAdapter<List<T>> delegate;

        public ListTypeAdapter(TypeAdapter<List<T>> realDelegate) {
            delegate = realDelegate;
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            this.writeList(out, (List<T>) value);
        }

        public void writeList(JsonWriter out, List<T> value) throws IOException {

        }

        @Override
        public Object read(JsonReader in) throws IOException {
            return readList(in);
        }

        public List<T> readList(JsonReader in) throws IOException {
            // A boolean where a list is expected is skipped and read as null
            if (in.peek() == JsonToken.BOOLEAN) {
                Log.w(logTag, "Object Skipped: " + in.toString());
                in.skipValue();
                // With a response field such as false where a list is expected, the caller
                // receives null rather than an error about a missing array.
                return null;
            } else {
                return this.delegate.read(in);
            }
        }
    }
}
