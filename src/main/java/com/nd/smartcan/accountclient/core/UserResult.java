/*
 * Converts a JSON array of user objects into a list of User instances with a streaming Jackson
 * parser, reading only user_id, user_name and nick_name from each object.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户解析
 */
public class UserResult {
    /**
     * 用户转换器
     */
    public static class UserResultConverter implements IJsonConverter {

        @Override
        public String toJson(Object arg0) {
            return null;
        }

        @Override
        public Object toObject(String arg0) {
            // Stays null for null or empty input, for a top-level value that is not an array, and
            // for any parse or IO error, which is printed and swallowed.
            List<User> result = null;
            if (arg0 != null && !arg0.isEmpty()) {
                JsonFactory jfactory = new JsonFactory();
                try {
                    @SuppressWarnings("deprecation")
                    JsonParser jsonParser = jfactory.createJsonParser(arg0);
                    JsonToken tok = jsonParser.nextToken();
                    if (tok != JsonToken.START_ARRAY) {
                        jsonParser.close();
                        return result;
                    }

                    List<User> users = new ArrayList<User>();
                    // Elements that are not objects are passed over; each object becomes one User,
                    // in array order.
                    while (tok != JsonToken.END_ARRAY) {
                        tok = jsonParser.nextToken();
                        if (tok == JsonToken.START_OBJECT) {
                            User user = new User();
                            // Each pass reads a field name, then the next token moves onto its
                            // value before the name is checked; unknown fields are ignored.
                            // Example: {"user_id":5,"user_name":"a","x":[1]} yields a User with id
                            // 5 and name "a".
                            while ((tok = jsonParser.nextToken()) != JsonToken.END_OBJECT) {
                                String name = jsonParser.getCurrentName();
                                tok = jsonParser.nextToken();
                                if (name.equals("user_id")) {
                                    user.setUid(jsonParser.getLongValue());
                                } else if (name.equals("user_name")) {
                                    user.setUserName(jsonParser.getText());
                                } else if (name.equals("nick_name")) {
                                    user.setNickName(jsonParser.getText());
                                }
                                // Nested object or array values are passed over whole.
                                jsonParser.skipChildren();
                            }

                            users.add(user);
                        }
                    }

                    jsonParser.close();
                    // The list is assigned only after the whole array is read, so a failure part
                    // way through returns null rather than a partial list.
                    result = users;
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

    }
}
