/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * asset registration from the Live side (AssetRegistrationActivityLIVE and its fragments, the asset and user lists they pick from).
 */
package server.web;

final class Registration implements Family {
}
