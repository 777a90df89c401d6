/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * maintenance, admin task lists, push registration, part replacement, global search and the image servlets.
 */
package server.web;

final class Maintenance implements Family {
}
