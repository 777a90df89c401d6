/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * the e-seal data (download, upload, destinations, alarms).
 */
package server.web;

final class ESeal implements Family {
}
