/*
 * Provides a fixed JSON document that maps Android device model strings to per-device settings,
 * stored in one static string field with no methods or mutable state. The top-level object has
 * "version", "date" and a "devices" array. Each array element carries a display "name", a "models"
 * array of model identifiers and a "configuration" object. A configuration may hold "jackOnTop",
 * "alwaysHaveAudioFocus", "userMessage" and an "audioConnectionParams" object with "sampleRate",
 * "samplesPerBit" and "sendNonSymmetric", but any of these keys may be absent. Reading the table
 * means parsing this text as JSON and looking up an entry by model string.
 */
package com.nordalio.api;

/**
 * Holds the device table as a single static string, so it is part of the compiled classes and
 * needs no file or network access at run time. The class is package-private, so although the field
 * is public, only code in com.nordalio.api can reach it.
 */
class AndroidDevices {

   /**
    * The value is built by joining Java string literals with +, so the embedded quotes must stay
    * escaped as \" and each piece must end where the next begins. For example, an entry split as
    * "{\"jackOnTop\":" + " true," only forms valid JSON once the pieces are joined. Entries are
    * separated by commas, and the last entry before "]}" has none, so a new entry added at the end
    * needs a comma after the old last one. Settings vary by entry: the "SM-G360H" entry gives
    * jackOnTop true, sampleRate 44100 and samplesPerBit 8, while the "SGP311" entry has an empty
    * configuration. Across the table, samplesPerBit runs from 8 to 72. One device name uses
    * non-ASCII letters, so this source must be compiled with an encoding that reads them
    * correctly.
    */
   public static final String devices =
"{\"version\": 31," +
"\"date\": \"2016-04-02 16:00:00\"," +
"\"devices\":[" +

"{\"name\": \"Samsung Galaxy S\"," +
"\"models\": [\"SCH-I500\", \"GT-I9000\", \"GT-I9001\", \"GT-I9003\", \"GT-I9010\", \"SCH-I510\", \"SCH-R910\",\"SGH-I896\", \"SGH-I897\", \"SGH-N013\", \"SGH-T959\", \"SGH-T959\", \"SGH-I997\",\"SHW-M110\", \"SPH-D700\"]," +
"\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {}}}," +

"{\"name\": \"Samsung Galaxy S2\"," +
"\"models\": [\"GT-I9100\", \"GT-I9108\", \"GT-I9210\", \"SGH-N033\", \"SGH-N034\", \"SGH-I727\", \"SGH-I777\",\"SGH-I927\", \"SGH-R760\", \"SGH-T989\", \"SHW-M250\", \"SCH-J001\", \"SPH-D710\",\"GT-I9100G\"  ]," +
"\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {\"samplesPerBit\": 10}}}," +

"{\"name\": \"Samsung Galaxy S3\"," +
"\"models\": [\"SCH-I535\", \"GT-I9300\", \"GT-I9305\", \"SHW-M440S\", \"SGH-T999\", \"SGH-I747\", \"SC-06D\",\"SCH-R530\", \"SPH-L710\",\"GT-I9301I\",  \"SAMSUNG-SGH-I747\"  ]," +
"\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy S4 (US models)\"," +
"\"models\": [\"SCH-I545\", \"SHV-E330\", \"SCH-R970\", \"SCH-R970\", \"GT-I9508\", \"SGH-M919\", \"SCH-I959\",\"GT-I9502\", \"GT-I9500\", \"SM-G730\",\"GT-I9195\",  \"GT-I9500\",  \"GT-I9190\",  \"SPH-L720T\",  \"GT-I9295\"  ]," +
"\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy S4 (EU models)\"," +
"\"models\": [\"GT-I9505\", \"GT-I9515\",\"SAMSUNG-SGH-I337\", \"GT-I9507\",  \"SGH-I337\"  ]," +
"\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 36}}}," +

"{\"name\": \"Samsung Galaxy S5\"," +
"\"models\": [\"SM-G900\", \"SAMSUNG-SM-G900\",\"SM-G906\",  \"SM-G901\",  \"SAMSUNG-SM-G870\",  \"SM-G903\"  ]," +
"\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Note 10.1\"," +
"\"models\": [\"SM-P600\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Note 8.0\"," +
"\"models\": [\"GT-N5110\", \"SGH-I467\", \"GT-N5100\" ]," +
"\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Young\"," +
"\"models\": [\"GT-S5360L\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 36}}}," +

"{\"name\": \"Samsung Nexus S\"," +
"\"models\": [\"Nexus S\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 10}}}," +

"{\"name\": \"Samsung Galaxy Nexus\"," +
"\"models\": [\"Galaxy Nexus\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 16}}}," +

"{\"name\": \"Samsung Nexus 10 tablet\"," +
"\"models\": [\"Nexus 10\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Note 2\"," +
"\"models\": [\"SCH-I605\", \"GT-N7100\",  \"GT-N7105\",  \"SHV-E250L\",  \"SGH-I317M\"  ]," +
"\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Core Prime\"," +
"\"models\": [\"SM-G360H\", \"SM-G360V\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Note 4\"," +
"\"models\": [\"SM-N910\", \"SAMSUNG-SM-N910\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Tab 2 7.0\"," +
"\"models\": [\"GT-P3110\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"Samsung Galaxy Tab 2 10.1\"," +
"\"models\": [\"GT-P5110\", \"SCH-I915\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"Samsung Galaxy W\"," +
"\"models\": [\"GT-I8150\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy A3\"," +
"\"models\": [\"SM-A300\" ]," +
"\"configuration\": {\"jackOnTop\": false, " +
"  \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy S5 Mini\"," +
"\"models\": [\"SM-G800\" ]," +
"\"configuration\": {\"jackOnTop\": false, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Note 3\"," +
"\"models\": [\"SM-N900\", \"SM-N9005\", \"SAMSUNG-SM-N900\", \"SM-N750\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Tab 4 7.0\"," +
"\"models\": [\"SM-T230\" ]," +
"\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {\"samplesPerBit\": 12,\"sendNonSymmetric\": true}}}," +

"{\"name\": \"Samsung Galaxy Note 8.0\"," +
"\"models\": [\"GT-N5110\" ]," +
"\"configuration\": {\"jackOnTop\": false, " +
"  \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 12}}}," +

"{\"name\": \"Samsung Galaxy Ace S5830\"," +
"\"models\": [\"GT-S5830\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy Tab 4 8.0\"," +
     "\"models\": [\"SM-T337V\", \"SM-T335\" ]," +
     "\"configuration\": {" +
     "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy S6 edge\","+
     "\"models\": [\"SAMSUNG-SM-G925\",  \"SM-G925\",  \"SM-G928\"  ],"+
     "\"configuration\": {\"jackOnTop\": false, "+
     "  \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 10}}}," +

          "{\"name\": \"Samsung Galaxy Note Pro 12.2\"," +
          "\"models\": [\"SM-P900\" ]," +
          "\"configuration\": {" +
          "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

          "{\"name\": \"Samsung Galaxy S6\"," +
          "\"models\": [\"SM-G920\",  \"SAMSUNG-SM-G920\"  ]," +
          "\"configuration\": {\"jackOnTop\": false, " +
          " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

          "{\"name\": \"Samsung S Advance\"," +
          "\"models\": [\"GT-I9070\"  ]," +
          "\"configuration\": {\"jackOnTop\": false, " +
          " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

          "{\"name\": \"Samsung Galaxy Young 2\"," +
          "\"models\": [\"SM-G130H\"  ]," +
          "\"configuration\": {\"jackOnTop\": true, " +
          " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

          "{\"name\": \"Samsung Galaxy Tab 3 10.1\"," +
          "\"models\": [\"GT-P5210\"  ]," +
          "\"configuration\": {" +
          "\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 10}}}," +

          "{\"name\": \"Samsung Galaxy Note\"," +
          "\"models\": [\"GT-N7000\"  ]," +
          "\"configuration\": {\"jackOnTop\":" + " true,\"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

          "{\"name\": \"Samsung Galaxy J1\"," +
          "\"models\": [\"SM-J100\"  ]," +
          "\"configuration\": {\"jackOnTop\": true, " +
          " \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

          "{\"name\": \"Samsung Galaxy Tab S 8.4\"," +
          "\"models\": [\"SM-T700\"  ]," +
          "\"configuration\": {" +
          "\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy Tab 4 10.1\"," +
     "\"models\": [\"SM-T537V\" ]," +
     "\"configuration\": {" +
     "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy Tab 10.1\"," +
     "\"models\": [\"GT-N8020\" ]," +
     "\"configuration\": {" +
     "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy Note Edge\"," +
     "\"models\": [\"SM-N915\" ]," +
     "\"configuration\": {\"jackOnTop\": true, " +
     " \"audioConnectionParams\" : {\"samplesPerBit\": 10}}}," +

     "{\"name\": \"Samsung Galaxy Note 5\"," +
     "\"models\": [\"SM-N920\", \"SAMSUNG-SM-N920\" ]," +
     "\"configuration\": {\"jackOnTop\": false, " +
     " \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 10}}}," +

     "{\"name\": \"Samsung Galaxy Tab 3 8.0\"," +
     "\"models\": [\"SM-T310\",  \"SM-T311\"  ]," +
     "\"configuration\": {" +
     "\"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 12}}}," +

     "{\"name\": \"Samsung Galaxy Axiom\"," +
     "\"models\": [\"SCH-R830\" ]," +
     "\"configuration\": {\"jackOnTop\": true, " +
     " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy Grand Prime\"," +
     "\"models\": [\"SM-G530\", \"SM-G531\", \"SM-S920\" ]," +
     "\"configuration\": {\"jackOnTop\": true, " +
     " \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 10}}}," +

     "{\"name\": \"Samsung Galaxy Tab S 10.5\"," +
     "\"models\": [\"SM-T807\",  \"SM-T817\"  ]," +
     "\"configuration\": {" +
     "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy S3 Mini\"," +
     "\"models\": [\"SAMSUNG-SM-G730A\",  \"GT-I8190\",  \"GT-I8200N\"  ]," +
     "\"configuration\": {\"jackOnTop\":" + " true," + "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy Player 4\"," +
     "\"models\": [\"YP-G1\"  ]," +
     "\"configuration\": {\"jackOnTop\":" + " true," + "\"audioConnectionParams\" : {\"samplesPerBit\": 10}}}," +

     "{\"name\": \"Samsung Galaxy Note 5\"," +
     "\"models\": [\"SM-N920T\"  ]," +
     "\"configuration\": {\"jackOnTop\": false, " +
     "  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Galaxy Tab S 10.5\"," +
     "\"models\": [\"SAMSUNG-SM-T807\"  ]," +
     "\"configuration\": {\"jackOnTop\": false, " +
     "  \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

     "{\"name\": \"Samsung Galaxy Grand Neo\"," +
     "\"models\": [\"GT-I9060\", \"GT-I9082\" ]," +
     "\"configuration\": {\"jackOnTop\": true, " +
     " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy V\"," +
     "\"models\": [\"SM-G313HZ\" ]," +
     "\"configuration\": {\"jackOnTop\": true, " +
     " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

     "{\"name\": \"Samsung Galaxy Ace 4\"," +
     "\"models\": [\"SM-G313MU\" ]," +
     "\"configuration\": {\"jackOnTop\": true, " +
     " \"audioConnectionParams\" : {\"samplesPerBit\": 10}}}," +

       "{\"name\": \"Samsung Galaxy Tab 3 Lite 7.0\"," +
       "\"models\": [\"SM-T110\" ]," +
       "\"configuration\": {" +
       "\"alwaysHaveAudioFocus\": true," +
       "\"userMessage\": \"This device (Samsung Galaxy Tab 3 Lite) can take a long time to connect, up to 30 seconds, please be patient.\"," +
       "\"audioConnectionParams\" : {\"samplesPerBit\": 24,\"sendNonSymmetric\": true}}}," +

       "{\"name\": \"Samsung Galaxy Trend\"," +
       "\"models\": [\"GT-S7560\" ]," +
       "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

       "{\"name\": \"Samsung Galaxy Tab A 9.7\"," +
       "\"models\": [\"SM-T550\" ]," +
       "\"configuration\": {" +
       "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

       "{\"name\": \"Samsung Galaxy A5\"," +
       "\"models\": [\"SM-A500\" ]," +
       "\"configuration\": {\"jackOnTop\": false, " +
       "  \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

  "{\"name\": \"Samsung Galaxy Tab 4 8.0\"," +
  "\"models\": [\"SM-T330\", \"SM-T332\"  ]," +
  "\"configuration\": {" +
  "\"audioConnectionParams\" : {\"samplesPerBit\": 12,\"sendNonSymmetric\": true}}}," +

  "{\"name\": \"Samsung Galaxy S6 Active\"," +
"\"models\": [\"SAMSUNG-SM-G890\"  ]," +
"\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Avant\"," +
"\"models\": [\"SM-G386\"  ]," +
"\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy Tab A 8.0\"," +
"\"models\": [\"SM-T350\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"Samsung Galaxy Grand 2\"," +
"\"models\": [\"SM-G7102\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
  " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

  "{\"name\": \"Galaxy Tab S 8.4\"," +
"\"models\": [\"SM-T320\"  ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"Galaxy Tab E 9.6\"," +
"\"models\": [\"SM-T567\"  ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 10}}}," +

"{\"name\": \"Samsung Alpha\"," +
"\"models\": [\"SM-G850\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
" \"audioConnectionParams\" : {\"samplesPerBit\": 48}}}," +

"{\"name\": \"Samsung Galaxy Win\"," +
"\"models\": [\"GT-S7562\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
 "\" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}".substring(0, 0) +
 " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Samsung Galaxy S Duos\"," +
 "\"models\": [\"GT-S7562\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
 " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung Galaxy S7\"," +
 "\"models\": [\"SM-G935\", \"SM-G930\" ]," +
        "\"configuration\": {\"jackOnTop\": false, " +
        " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Samsung J1 Ace\"," +
        "\"models\": [\"SM-J110\" ]," +
        "\"configuration\": {\"jackOnTop\": true, " +
         " \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG Nexus 4\"," +
"\"models\": [\"Nexus 4\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
"\"audioConnectionParams\" : {\"samplesPerBit\": 20}}}," +

"{\"name\": \"LG Nexus 5\"," +
"\"models\": [\"Nexus 5\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
"\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG Optimus L5\"," +
"\"models\": [\"LG-E612\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
"\"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"LG G2\"," +
"\"models\": [\"LG-D800\", \"VS980 4G\" ]," +
"\"configuration\": {\"jackOnTop\": false, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG G Flex\"," +
"\"models\": [\"LG-D958\", \"LG-LS995\", \"LG-D955\", \"LG-D959\", \"LG-D950\", \"LG-F340\"  ]," +
"\"configuration\": {\"jackOnTop\": false, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG Optimus L3 II Dual\"," +
"\"models\": [\"LG-E435f\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG G Pad\"," +
"\"models\": [\"VK810 4G\", \"LG-V510\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
"\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG G3\"," +
"\"models\": [\"LG-D850\", \"LG-D852\", \"LG-D855\", \"VS985 4G\", \"LGUS990\" ]," +
"\"configuration\": {\"jackOnTop\": false, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG Optimus G\"," +
"\"models\": [\"LG-E973\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 36}}}," +

"{\"name\": \"LG Optimus G Pro\"," +
"\"models\": [\"LG-E980\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG Optimus Dynamic II\"," +
"\"models\": [\"LGL39C\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"LG G3 Vigor\"," +
"\"models\": [\"LGLS885\" ]," +
"\"configuration\": {\"jackOnTop\": false, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 24}}}," +

"{\"name\": \"LG Sunset\"," +
"\"models\": [\"LGL33L\" ]," +
"\"configuration\": {\"jackOnTop\": false, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG G4\"," +
"\"models\": [\"LGLS991\", \"VS986\", \"LG-H815\" ]," +
"\"configuration\": {\"jackOnTop\": false, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 10}}}," +

"{\"name\": \"LG Optimus Exceed 2\"," +
"\"models\": [\"LG-VS450PP\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG Optimus Fuel\"," +
"\"models\": [\"LGL34C\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG Escape 2\"," +
"\"models\": [\"LG-H443\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"LG Optimus L9\"," +
"\"models\": [\"LG-P760\", \"LG-P778\" ]," +
"\"configuration\": {\"jackOnTop\": true, " +
"  \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

"{\"name\": \"Motorola TC55\"," +
"\"models\": [\"TC55\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
"\"audioConnectionParams\" : {\"samplesPerBit\": 48}}}," +

"{\"name\": \"Motorola MOTO E\"," +
"\"models\": [\"XT1022\", \"XT1021\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola MOTO G\"," +
"\"models\": [\"XT1032\", \"XT1039\", \"XT1034\", \"XT1068\", \"XT1031\", \"XT1033\", \"XT1063\", \"XT1040\", \"XT1028\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola MOTO X\"," +
"\"models\": [\"XT1049\", \"XT1096\", \"XT1097\", \"XT1052\", \"XT1058\", \"XT1060\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola Droid Ultra\"," +
"\"models\": [\"XT1080\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola Droid Turbo\"," +
"\"models\": [\"XT1254\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola XT626\"," +
"\"models\": [\"XT626\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 12}}}," +

"{\"name\": \"Motorola Nexus 6\"," +
"\"models\": [\"Nexus 6\", \"Nexus6\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola Moto G2\"," +
"\"models\": [\"XT1068\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola Droid\"," +
"\"models\": [\"DROID RAZR\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 12}}}," +

"{\"name\": \"Motorola Moto G3\"," +
"\"models\": [\"MotoG3\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola Droid RAZR M\"," +
"\"models\": [\"XT907\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

"{\"name\": \"Motorola MOTO E2\"," +
"\"models\": [\"MotoE2\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola ATRIX 2\"," +
"\"models\": [\"MB865\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"Motorola MOTO X\"," +
"\"models\": [\"XT1575\", \"XT1095\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Motorola DROID Turbo 2\"," +
"\"models\": [\"XT1585\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Sony Xperia Tablet Z\"," +
"\"models\": [\"SGP311\" ]," +
 "\"configuration\": {}}," +

"{\"name\": \"Sony Xperia U\"," +
"\"models\": [\"ST25i\" ]," +
 "\"configuration\": {" +
 "\"audioConnectionParams\" : {\"samplesPerBit\": 24}}}," +

 "{\"name\": \"Sony Xperia S\"," +
 "\"models\": [\"LT26i\" ]," +
 "\"configuration\": {" +
 "\"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Sony Xperia Z3 Compact\"," +
 "\"models\": [\"D5833\", \"D5803\" ]," +
 "\"configuration\": {" +
 "\"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Sony Xperia M\"," +
 "\"models\": [\"C1905\" ]," +
 "\"configuration\": {" +
 "\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Sony Xperia Z2\"," +
 "\"models\": [\"D6503\" ]," +
 "\"configuration\": {" +
 "\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Sony Xperia Z1\"," +
 "\"models\": [\"C6903\" ]," +
 "\"configuration\": {\"jackOnTop\": true, " +
 "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Sony Xperia Z1 Compact\"," +
 "\"models\": [\"Xperia Z1 Compact\" ]," +
 "\"configuration\": {\"jackOnTop\": true," +
 "\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 48}}}," +

 "{\"name\": \"Sony Xperia Sola\"," +
 "\"models\": [\"MT27i\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 36}}}," +

 "{\"name\": \"Sony Xperia M2\"," +
 "\"models\": [\"D2306\", \"D2406\", \"D2303\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Sony Xperia L\"," +
 "\"models\": [\"C2105\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 36}}}," +

 "{\"name\": \"Sony Xperia Z5 Compact\"," +
 "\"models\": [\"E5823\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Sony Xperia E3 Dual\"," +
 "\"models\": [\"D2212\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 36}}}," +

 "{\"name\": \"Sony Xperia Z3\"," +
 "\"models\": [\"D6603\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Sony Xperia C\"," +
 "\"models\": [\"C2305\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 36}}}," +

 "{\"name\": \"Sony Xperia SP\"," +
 "\"models\": [\"C5303\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

 "{\"name\": \"Sony Xperia E4 Dual\"," +
 "\"models\": [\"E2124\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 36}}}," +

 "{\"name\": \"Sony Xperia M4 Aqua\"," +
 "\"models\": [\"E2303\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 48}}}," +

 "{\"name\": \"Sony Xperia Z5\"," +
 "\"models\": [\"E6653\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

 "{\"name\": \"Sony Xperia Z\"," +
 "\"models\": [\"C6602\" ]," +
 "\"configuration\": {\"jackOnTop\":" + " true," + "   \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"HTC D610x\"," +
"\"models\": [\"HTC_D610x\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
"\"audioConnectionParams\" : {\"samplesPerBit\": 48}}}," +

"{\"name\": \"HTC M8x\"," +
"\"models\": [\"HTC_M8x\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 48}}}," +

"{\"name\": \"HTC Desire HD\"," +
"\"models\": [\"Desire HD\" ]," +
"\"configuration\": {\"jackOnTop\": false," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"HTC Desire 500\"," +
"\"models\": [\"HTC_Desire_500\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"HTC One X\"," +
"\"models\": [\"HTC One X\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 12}}}," +

"{\"name\": \"HTC One\"," +
"\"models\": [\"HTC One\", \"HTCONE\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"HTC Desire 510\"," +
"\"models\": [\"HTC Desire 510\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 48}}}," +

"{\"name\": \"HTC Droid Incredible 2\"," +
"\"models\": [\"ADR6350\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

"{\"name\": \"HTC Explorer A310e\"," +
"\"models\": [\"HTC Explorer A310e\" ]," +
"\"configuration\": {\"jackOnTop\": false," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"HTC One M8\"," +
"\"models\": [\"HTC6525LVW\" ]," +
"\"configuration\": {\"jackOnTop\": false," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"HTC Nexus 9\"," +
"\"models\": [\"Nexus 9\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"HTC Droid DNA\"," +
"\"models\": [\"HTC6435LVW\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"ASUS K00Y\"," +
"\"models\": [\"K00Y\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
"\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"ASUS Google Nexus 7\"," +
"\"models\": [\"Nexus 7\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 10}}}," +

"{\"name\": \"ASUS Zenphone 6\"," +
"\"models\": [\"ASUS_T00G\", \"ASUS_Z002\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"ASUS Zenphone 2\"," +
"\"models\": [\"ASUS_Z00AD\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 48}}}," +

"{\"name\": \"ASUS ZenPad S 8.0\"," +
"\"models\": [\"P01MA\" ]," +
"\"configuration\": {\"jackOnTop\": false," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"ASUS ZenPhone C\"," +
"\"models\": [\"ASUS_Z007\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Foxconn Smart503\"," +
"\"models\": [\"Smart503\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
"\"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 48}}}," +

"{\"name\": \"Xiaomi 2013023\"," +
"\"models\": [\"2013023\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
"\"audioConnectionParams\" : {\"samplesPerBit\": 72}}}," +

"{\"name\": \"Xiaomi Mi 2S\"," +
"\"models\": [\"MI 2S\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Xiaomi 2014817\"," +
"\"models\": [\"2014817\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 48}}}," +

"{\"name\": \"Xiaomi Redmi Note\"," +
"\"models\": [\"HM NOTE 1\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"Xiaomi Mi Note\"," +
"\"models\": [\"MI NOTE LTE\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 36}}}," +

"{\"name\": \"Xiaomi Mi 4\"," +
"\"models\": [\"Mi 4i\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 36}}}," +

"{\"name\": \"Xiaomi Mi 4c\"," +
"\"models\": [\"Mi-4c\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Acer Liquid Z200\"," +
"\"models\": [\"Z200\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 16}}}," +

"{\"name\": \"Acer Iconia Tab 10\"," +
"\"models\": [\"A3-A20\" ]," +
"\"configuration\": {\"jackOnTop\": false," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 16}}}," +

"{\"name\": \"Huawei Honor 6\"," +
"\"models\": [\"H60-L04\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 10}}}," +

"{\"name\": \"Huawei Ascend Y300\"," +
"\"models\": [\"HUAWEI Y300\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

"{\"name\": \"Huawei Ascend Y330\"," +
"\"models\": [\"HUAWEI Y330\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"Huawei Ascend Mate 2\"," +
"\"models\": [\"MT2L03\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Huawei Y320\"," +
"\"models\": [\"HUAWEI Y320-U351\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 10}}}," +

"{\"name\": \"Huawei P8lite\"," +
"\"models\": [\"ALE-L21\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Huawei Honor 4X\"," +
"\"models\": [\"Che1-L04\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 72}}}," +

"{\"name\": \"OnePlus One\"," +
"\"models\": [\"A0001\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 12}}}," +

"{\"name\": \"Micromax Bolt\"," +
"\"models\": [\"Micromax AQ4501\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

"{\"name\": \"Yota Phone 2\"," +
"\"models\": [\"YD201\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Alps M8\"," +
"\"models\": [\"M8\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

"{\"name\": \"ARK Benefit M4\"," +
"\"models\": [\"ARK_Benefit_M4\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

"{\"name\": \"Смартфон QUMO Quest 354\"," +
"\"models\": [\"QUMO_Quest_354\" ]," +
"\"configuration\": {\"jackOnTop\": false," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"ZTE Blade L2 Plus\"," +
"\"models\": [\"Blade L2 Plus\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

"{\"name\": \"Archos 50 Helium Plus\"," +
"\"models\": [\"Archos 50 Helium Plus\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 16}}}," +

"{\"name\": \"SkyWorth Genesis Tablet\"," +
"\"models\": [\"GT-7326\" ]," +
"\"configuration\": {" +
"\"audioConnectionParams\" : {\"samplesPerBit\": 20}}}," +

"{\"name\": \"Avvio 793\"," +
"\"models\": [\"Avvio_793\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

"{\"name\": \"Sharp AQUOS 306SH\"," +
"\"models\": [\"306SH\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 10}}}," +

"{\"name\": \"Infinix X507\"," +
"\"models\": [\"Infinix X507\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
" \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

"{\"name\": \"Sonim XP7700\"," +
"\"models\": [\"XP7700\" ]," +
"\"configuration\": {\"jackOnTop\": true," +
 "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

"{\"name\": \"Blu Studio Energy 2\"," +
"\"models\": [\"STUDIO ENERGY 2\" ]," +
"\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

      "{\"name\": \"Blu Advance 4.0\"," +
      "\"models\": [\"BLU ADVANCE 4.0\" ]," +
      "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

      "{\"name\": \"Elephone P3000S\"," +
      "\"models\": [\"Elephone_P3000S\" ]," +
      "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

      "{\"name\": \"Blackberry Leap\"," +
      "\"models\": [\"Leap\" ]," +
      "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

      "{\"name\": \"Meizu MX5\"," +
      "\"models\": [\"MX5\" ]," +
      "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 36}}}," +

      "{\"name\": \"Lenovo A7000-a\"," +
       "\"models\": [\"Lenovo A7000-a\" ]," +
       "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

       "{\"name\": \"Lenovo Vibe P1\"," +
        "\"models\": [\"Lenovo P1ma40\"  ]," +
       "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"samplesPerBit\": 16}}}," +

         "{\"name\": \"Gionee Pioneer P2\"," +
          "\"models\": [\"P2\" ]," +
        "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"sampleRate\": 48000,\"samplesPerBit\": 8}}}," +

          "{\"name\": \"Haier Smartfren Andromax AD681H\"," +
        "\"models\": [\"Smartfren Andromax AD681H\" ]," +
            "\"configuration\": {" +
            "\"audioConnectionParams\" : {\"samplesPerBit\": 10}}}," +

        "{\"name\": \"Spreadtrum mini G900\"," +
        "\"models\": [\"mini G900\"  ]," +
        "\"configuration\": {\"jackOnTop\":" + " true," +
        "\"userMessage\": \"This device (Spreadtrum mini G900) requires an audio plug adapter. Please contact Acme Reader support at support@acme-reader.example for details.\"," +
        "\"audioConnectionParams\" : {\"samplesPerBit\": 8}}}," +

          "{\"name\": \"Panasonic SP01\"," +
            "\"models\": [\"SP01\"  ]," +
            "\"configuration\": {\"jackOnTop\": false, "+
            " \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

          "{\"name\": \"Kyocera Brigadier\"," +
            "\"models\": [\"E6782\"  ]," +
            "\"configuration\": {\"jackOnTop\":" + " false," + "  \"audioConnectionParams\" : {\"sampleRate\": 44100,\"samplesPerBit\": 8}}}," +

           "{\"name\": \"Infocus M2\"," +
            "\"models\": [\"InFocus M2_3G\"  ]," +
            "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"samplesPerBit\": 20}}}," +

           "{\"name\": \"Vodaphone Smart Speed 6\"," +
            "\"models\": [\"VF-795\"  ]," +
            "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"samplesPerBit\": 36}}}," +

           "{\"name\": \"CloudFone Excite\"," +
            "\"models\": [\"ExciteC\"  ]," +
            "\"configuration\": {\"jackOnTop\":" + " true," + "  \"audioConnectionParams\" : {\"samplesPerBit\": 12}}}," +

           "{\"name\": \"SMIG\"," +
            "\"models\": [\"SMIG\"  ]," +
            "\"configuration\": {" +
            "\"audioConnectionParams\" : {\"samplesPerBit\": 16}}}" +

"]}";

}
