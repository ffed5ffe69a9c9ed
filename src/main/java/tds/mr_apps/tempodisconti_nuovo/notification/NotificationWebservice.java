/*
 * Posts form parameters to three endpoints of a push-registration server through Ion and turns
 * each JSON reply into a Boolean for the caller. Registration saves the returned "endpoint" under
 * MRNotification_endpoint. Subscribing to a topic saves the returned "subscription_arn" under a
 * key built from the topic name, and unsubscribing reads that key back and sends it. The steps
 * therefore only work in order: register, then subscribe, then unsubscribe. All state shared
 * between the calls lives in the "webservice" SharedPreferences file.
 */
package tds.mr_apps.tempodisconti_nuovo.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class NotificationWebservice {
    static NotificationWebservice _webservice = null;
    /**
     * Base URL; each api constant below is appended to it to form the full request address.
     */
    public static final String webservice = "http://push.notify-host.example/";
    public static final String apiReg = "api/reg";
    public static final String apiTopic = "api/subscribe_to_topic";
    public static final String apiUnsTopic = "api/unsubscribe";

    private NotificationWebservice() {
    }

    public static NotificationWebservice getInstance() {
        if(_webservice == null) {
            _webservice = new NotificationWebservice();
        }

        return _webservice;
    }

    /**
     * Registers the token; the callback gets Ion's exception unchanged, and its value is true only
     * when the reply has "success" equal to "true" and an "endpoint" that could be stored.
     */
    public void subscribeDeviceWithToken(final Context context, String token,String platform , String appName, final FutureCallback<Boolean> completed) {
        Log.d("app",appName);
        Log.d("piattaforma",platform);
        Log.d("token",token);

        Ion.with(context)
                .load(webservice + apiReg)
                .setBodyParameter("app", appName)
                .setBodyParameter("piattaforma", platform)
                .setBodyParameter("token" , token)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Starts false so a null result (request or JSON parsing failed) reports
                        // false along with Ion's exception.
                        boolean value = false;
                        if(result!=null) {

                            try {
                                // Gson's getAsString gives "true" for both a JSON boolean and the
                                // string "true"; a missing "success" makes get return null and the
                                // NullPointerException lands in the catch.
                                String registered = result.get("success").getAsString();
                                if (registered.equals("true")) {
                                    value = true;
                                    SharedPreferences sp = context.getSharedPreferences("webservice",
                                            context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    // If "endpoint" is absent this throws after value was set to
                                    // true, and the catch resets it to false, so the caller sees
                                    // failure.
                                    editor.putString("MRNotification_endpoint", result.get("endpoint").getAsString());
                                    editor.commit();

                                } else {
                                    value = false;
                                }
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                                value = false;
                            }
                        }
                        // This is reached on every path, so the caller's callback fires once per
                        // response.
                        completed.onCompleted(e, value);

                    }
                });
    }

    /**
     * Subscribes the saved endpoint to a topic; the callback reports true only when "success" is
     * "true" and "subscription_arn" was read.
     */
    public void subscribeToTopic (final Context context,final String topic, String platform, String endpoint, String appName,   final FutureCallback<Boolean> completed) {
        Log.d("app",appName);
        Log.d("piattaforma",platform);
        Log.d("endpoint",endpoint);
        Log.d("nome_topic",topic);

        Ion.with(context)
                .load(webservice + apiTopic)
                .setBodyParameter("app", appName)
                .setBodyParameter("piattaforma", platform)
                .setBodyParameter("endpoint", endpoint)
                .setBodyParameter("nome_topic", topic)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The try covers the whole reply handling, so a missing field reports
                        // false through the callback instead of throwing out of Ion's callback.
                        try {
                            if (result != null) {
                                String success = result.get("success").getAsString();
                                boolean value;
                                if (success.equals("true")) {
                                    value = true;
                                    SharedPreferences sp = context.getSharedPreferences("webservice",
                                            context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    // One key per topic, e.g. topic "news" is stored under
                                    // "MRNotification_topic_endpoint_news"; unsubscribeFromTopic
                                    // reads the same key.
                                    editor.putString("MRNotification_topic_endpoint_" + topic, result.get("subscription_arn").getAsString());
                                    // Editor changes are not visible through sp until commit, so
                                    // this logs whatever was stored before this subscription.
                                    Log.d("control shared",sp.getString("MRNotification_topic_endpoint_" + topic, ""));
                                    // A single "topic" entry, overwritten on each successful
                                    // subscription, so it holds only the latest topic name.
                                    editor.putString("topic", topic);
                                    editor.commit();
                                    Log.d("ora sei","sottoscritto");

                                } else {
                                    value = false;
                                    Log.d("errore", "sottoscrizione");
                                }

                                completed.onCompleted(e, value);

                            } else {
                                completed.onCompleted(e, false);
                            }
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                            // Passes Ion's exception e, not the caught ex, so the caller learns
                            // only that the result is false.
                            completed.onCompleted(e, false);
                        }

                    }
                });

    }

    /**
     * Does nothing for a null topic, in which case the callback is never called.
     */
    public void unsubscribeFromTopic (final Context context,final  String topic,  String appName, final FutureCallback<Boolean> completed) {
        if (topic != null) {
            final String subsarn = "MRNotification_topic_endpoint_" + topic;
            SharedPreferences sp = context.getSharedPreferences("webservice",
                    context.MODE_PRIVATE);
            // Empty string if this topic was never subscribed on this device; it is still sent as
            // the subscription_arn.
            String subscriber = sp.getString(subsarn, "");
            Log.d("subsarn", subsarn);
            Ion.with(context).
                    load(webservice + apiUnsTopic)
                    .setBodyParameter("app", appName)
                    .setBodyParameter("subscription_arn", subscriber)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {

                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // The has check stands in for a try/catch, so a reply without
                            // "success" gives false.
                            if (result != null && result.has("success")) {

                                String unsubscribed = result.get("success").getAsString();

                                boolean value;
                                if (unsubscribed.equals("true")) {
                                    value = true;
                                    Log.d("errore", "non sottoscrizione");
                                } else {
                                    value = false;
                                }

                                completed.onCompleted(e, value);
                            } else {
                                completed.onCompleted(e, false);
                            }
                        }
                    });

        }

    }
}
