/*
 * Gson factory that wraps the adapter Gson would otherwise use for each type. Writing passes
 * straight through, while reading first parses the input into a JsonElement tree, checks it for an
 * error object, and only then hands the tree to the wrapped adapter. An object whose cod is 404
 * becomes an IllegalArgumentException carrying its message instead of a value.
 */
package com.velralia.network.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Wraps every Gson adapter so that a JSON object with "cod" 404 is turned
 * into an IllegalArgumentException carrying its "message".
 */
public class ItemTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {

        // getDelegateAdapter skips this factory during lookup, so the wrapper never wraps itself
        // and recurses without end.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(
                JsonElement.class);

        // nullSafe makes the returned adapter write JSON null for a null value and return null for
        // a JSON null, without reaching the read or write below.
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {

                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {

                // The stream can be consumed only once, so the value is read into a tree that can
                // be inspected here and then deserialized from.
                JsonElement element = elementAdapter.read(in);

                if (element.isJsonObject()) {

                    JsonObject object = element.getAsJsonObject();

                    // getAsInt also parses a string, so {"cod":"404","message":"Not found"} throws
                    // just like a numeric 404; arrays, primitives and objects without cod fall
                    // through unchanged.
                    if (object.has("cod") && object.get("cod").getAsInt()
                        == 404) {

                        throw new IllegalArgumentException(
                                object.get("message")
                                        .getAsString());
                    }
                }

                return delegate.fromJsonTree(element);
            }
        }.nullSafe();
    }

}
